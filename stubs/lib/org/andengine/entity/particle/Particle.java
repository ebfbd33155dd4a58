// Stand-in for AndEngine (GLES2-AnchorCenter): keeps the entity tree, renders nothing.
package org.andengine.entity.particle;

/** One live particle: only its age and its life span are kept (nothing is drawn). */
public class Particle<T> {
	private float mLifeTime;
	private float mExpireTime = -1;
	private boolean mExpired;

	/** @param pExpireTime the age at which it dies, or -1 for never. */
	public void setExpireTime(final float pExpireTime) {
		this.mExpireTime = pExpireTime;
	}

	public boolean isExpired() {
		return this.mExpired;
	}

	protected void onUpdate(final float pSecondsElapsed) {
		this.mLifeTime += pSecondsElapsed;
		if (this.mExpireTime != -1 && this.mLifeTime >= this.mExpireTime) {
			this.mExpired = true;
		}
	}
}
