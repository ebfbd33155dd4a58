// Stand-in for AndEngine (GLES2-AnchorCenter): keeps the entity tree, renders nothing.
package org.andengine.entity.particle.initializer;

import java.util.Random;

import org.andengine.entity.particle.Particle;

/** Gives each particle a life span between the minimum and the maximum seconds. */
public class ExpireParticleInitializer<T> implements IParticleInitializer<T> {
	private static final Random RANDOM = new Random();

	private final float mMinLifeTime;
	private final float mMaxLifeTime;

	public ExpireParticleInitializer(final float pLifeTime) {
		this(pLifeTime, pLifeTime);
	}

	public ExpireParticleInitializer(final float pMinLifeTime, final float pMaxLifeTime) {
		this.mMinLifeTime = pMinLifeTime;
		this.mMaxLifeTime = pMaxLifeTime;
	}

	@Override
	public void onInitializeParticle(final Particle<T> pParticle) {
		pParticle.setExpireTime(this.mMinLifeTime + RANDOM.nextFloat() * (this.mMaxLifeTime - this.mMinLifeTime));
	}
}
