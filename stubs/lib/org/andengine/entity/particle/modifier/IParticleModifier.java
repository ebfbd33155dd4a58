// Stand-in for AndEngine (GLES2-AnchorCenter): keeps the entity tree, renders nothing.
package org.andengine.entity.particle.modifier;

import org.andengine.entity.particle.initializer.IParticleInitializer;

/** Changes live particles; particles are not made here, so it has nothing to do. */
public interface IParticleModifier<T> extends IParticleInitializer<T> {
}
