// Stand-in for AndEngine (GLES2-AnchorCenter): keeps the entity tree, renders nothing.
package org.andengine.entity.particle.emitter;

/** Where particles spawn; particles have no position here, so it is not kept. */
public interface IParticleEmitter {
}
