// Stand-in for AndEngine (GLES2-AnchorCenter): keeps the entity tree, renders nothing.
package org.andengine.engine.handler.timer;

public interface ITimerCallback {
	public void onTimePassed(final TimerHandler pTimerHandler);
}
