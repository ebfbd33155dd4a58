// Stand-in for AndEngine (GLES2-AnchorCenter): keeps the entity tree, renders nothing.
package org.andengine.entity.particle.initializer;

/** Sets up a new particle; particles are not made here, so it has nothing to do. */
public interface IParticleInitializer<T> {
}
