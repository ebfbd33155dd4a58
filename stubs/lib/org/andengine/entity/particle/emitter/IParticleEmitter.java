// Stand-in for AndEngine (GLES2-AnchorCenter): keeps the entity tree, renders nothing.
package org.andengine.entity.particle.emitter;

/** Where particles spawn; particles are not made here, so it is not used. */
public interface IParticleEmitter {
}
