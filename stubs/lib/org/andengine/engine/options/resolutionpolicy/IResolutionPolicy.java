// Stand-in for AndEngine (GLES2-AnchorCenter): keeps the entity tree, renders nothing.
package org.andengine.engine.options.resolutionpolicy;

/** How the camera fills the screen; nothing is drawn here, so it is only kept. */
public interface IResolutionPolicy {
}
