// Stand-in for AndEngine (GLES2-AnchorCenter): keeps the entity tree, renders nothing.
package org.andengine.engine.handler;

public interface IUpdateHandler {
	public void onUpdate(final float pSecondsElapsed);

	public void reset();
}
