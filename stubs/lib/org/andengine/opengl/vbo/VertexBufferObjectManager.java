// Stand-in for AndEngine (GLES2-AnchorCenter): keeps the entity tree, renders nothing.
package org.andengine.opengl.vbo;

/** Nothing is uploaded to a GPU here; entities only carry it through. */
public class VertexBufferObjectManager {
}
