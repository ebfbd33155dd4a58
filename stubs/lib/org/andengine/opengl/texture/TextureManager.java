// Stand-in for AndEngine (GLES2-AnchorCenter): keeps the entity tree, renders nothing.
package org.andengine.opengl.texture;

/** No textures are loaded here; regions are plain sizes (see TextureRegion). */
public class TextureManager {
}
