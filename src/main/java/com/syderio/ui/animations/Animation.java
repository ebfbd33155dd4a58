/*
 * play() records the start time, applies progress 0 and posts step. Each step applies the elapsed
 * fraction, redraws the table and posts itself again every FRAME ms until the fraction reaches 1;
 * it then clears playing and sends FINISHED. stop() cancels the steps, and FINISHED is not sent.
 */
package com.syderio.ui.animations;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.syderio.ui.GameUi;
import com.syderio.ui.event.Event;
import com.syderio.ui.event.EventDispatcher;

/**
 * A timed change of the table drawing, stepped on the UI thread about 60 times a second; sends
 * "FINISHED" when its time is over.
 */
public abstract class Animation extends EventDispatcher {
	/**
	 * A single handler on the main looper is shared by every animation, so update always runs on
	 * the UI thread whichever thread calls play.
	 */
	private static final Handler handler = new Handler(Looper.getMainLooper());
	private static final int FRAME = 16;

	protected final GameUi gameUi;
	private long animationTime;
	private long start;
	private boolean playing;

	private final Runnable step = new Runnable() {
		@Override
		public void run() {
			if (!playing) {
				return;
			}
			// If animationTime is 0 or less, the first step finishes. With 400 ms and 100 ms
			// elapsed, progress is 0.25.
			float progress = animationTime <= 0 ? 1f : Math.min(1f, (SystemClock.uptimeMillis() - start) / (float) animationTime);
			update(progress);
			if (gameUi != null) {
				gameUi.postInvalidate();
			}
			if (progress >= 1f) {
				playing = false;
				dispatchEvent(new Event("FINISHED"));
			} else {
				handler.postDelayed(this, FRAME);
			}
		}
	};

	public Animation(GameUi gameUi) {
		this.gameUi = gameUi;
	}

	public void setAnimationTime(long animationTime) {
		this.animationTime = animationTime;
	}

	/**
	 * progress runs from 0 to 1.
	 */
	protected abstract void update(float progress);

	public void play() {
		// Removing pending steps first keeps a replay from running two step chains at once.
		handler.removeCallbacks(step);
		playing = true;
		start = SystemClock.uptimeMillis();
		update(0f);
		handler.post(step);
	}

	public void stop() {
		playing = false;
		handler.removeCallbacks(step);
	}
}
