// Stand-in for AndEngine (GLES2-AnchorCenter): keeps the entity tree, renders nothing.
package org.andengine.entity.particle;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.andengine.entity.Entity;
import org.andengine.entity.particle.emitter.IParticleEmitter;
import org.andengine.entity.particle.initializer.IParticleInitializer;
import org.andengine.entity.particle.modifier.IParticleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Spawns particles on the update clock at a rate drawn each update between the minimum and maximum
 * (per second), never more than the maximum count alive at once; each lives until its expire time.
 * The emitter, the region and the particle modifiers only change how particles look, so they are
 * not kept: nothing is drawn.
 */
public class SpriteParticleSystem extends Entity {
	private static final Random RANDOM = new Random();

	private final float mRateMinimum;
	private final float mRateMaximum;
	private final int mParticlesMaximum;
	private final List<Particle<Sprite>> mParticles = new ArrayList<Particle<Sprite>>();
	private final List<IParticleInitializer<Sprite>> mParticleInitializers = new ArrayList<IParticleInitializer<Sprite>>();
	private float mParticlesDueToSpawn;

	public SpriteParticleSystem(final IParticleEmitter pParticleEmitter, final float pRateMinimum, final float pRateMaximum, final int pParticlesMaximum, final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		this.mRateMinimum = pRateMinimum;
		this.mRateMaximum = pRateMaximum;
		this.mParticlesMaximum = pParticlesMaximum;
	}

	public void addParticleInitializer(final IParticleInitializer<Sprite> pParticleInitializer) {
		this.mParticleInitializers.add(pParticleInitializer);
	}

	public void addParticleModifier(final IParticleModifier<Sprite> pParticleModifier) {
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		for (int i = this.mParticles.size() - 1; i >= 0; i--) {
			final Particle<Sprite> particle = this.mParticles.get(i);
			particle.onUpdate(pSecondsElapsed);
			if (particle.isExpired()) {
				this.mParticles.remove(i);
			}
		}
		final float rate = this.mRateMinimum + RANDOM.nextFloat() * (this.mRateMaximum - this.mRateMinimum);
		this.mParticlesDueToSpawn += rate * pSecondsElapsed;
		final int spawn = Math.min(this.mParticlesMaximum - this.mParticles.size(), (int) this.mParticlesDueToSpawn);
		if (spawn > 0) {
			this.mParticlesDueToSpawn -= spawn;
			for (int i = 0; i < spawn; i++) {
				final Particle<Sprite> particle = new Particle<Sprite>();
				for (final IParticleInitializer<Sprite> initializer : this.mParticleInitializers) {
					initializer.onInitializeParticle(particle);
				}
				this.mParticles.add(particle);
			}
		}
	}
}
