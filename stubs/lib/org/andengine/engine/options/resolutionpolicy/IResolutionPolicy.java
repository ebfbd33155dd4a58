// Stand-in for AndEngine (GLES2-AnchorCenter): keeps the entity tree, renders nothing.
package org.andengine.engine.options.resolutionpolicy;

/** How the camera fills the screen; nothing is drawn here, so EngineOptions does not keep it. */
public interface IResolutionPolicy {
}
