// Stand-in for AndEngine (GLES2-AnchorCenter): keeps the entity tree, renders nothing.
package org.andengine.entity.particle.modifier;

/** Changes how live particles look; nothing is drawn here, so the particle system does not keep it. */
public interface IParticleModifier<T> {
}
