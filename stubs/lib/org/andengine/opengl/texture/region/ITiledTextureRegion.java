// Stand-in for AndEngine (GLES2-AnchorCenter): keeps the entity tree, renders nothing.
package org.andengine.opengl.texture.region;

/** A strip of equal tiles; its width and height are those of one tile. */
public interface ITiledTextureRegion extends ITextureRegion {
	public int getTileCount();
}
