// Stand-in for AndEngine (GLES2-AnchorCenter): keeps the entity tree, renders nothing.
package org.andengine.util.modifier.ease;

public interface IEaseFunction {
	/** @return the share of the change done after pSecondsElapsed of pDuration, 0 at the start and 1 at the end. */
	public float getPercentage(final float pSecondsElapsed, final float pDuration);
}
