// Stand-in for AndEngine (GLES2-AnchorCenter): keeps the entity tree, renders nothing.
package org.andengine.entity.particle.initializer;

import org.andengine.entity.particle.Particle;

/** Kept for the caller; particles are not drawn, so it changes nothing. */
public class VelocityParticleInitializer<T> implements IParticleInitializer<T> {
	public VelocityParticleInitializer(final float pMinVelocityX, final float pMaxVelocityX, final float pMinVelocityY, final float pMaxVelocityY) {
	}

	@Override
	public void onInitializeParticle(final Particle<T> pParticle) {
	}
}
