package com.syderio.utils;

import android.os.Handler;
import android.os.Looper;

import com.syderio.ui.event.Event;
import com.syderio.ui.event.EventDispatcher;

/**
 * Sends "SCHEDULE" on the UI thread every period milliseconds while started, count times (or
 * until stopped when count is 0).
 */
public class Timer extends EventDispatcher {
	private static final Handler handler = new Handler(Looper.getMainLooper());
	private final boolean repeat;
	private int period;
	private int count;
	private int fired;
	private boolean running;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (!running) {
				return;
			}
			fired++;
			boolean more = repeat && (count == 0 || fired < count);
			if (more) {
				handler.postDelayed(this, period);
			} else {
				running = false;
			}
			dispatchEvent(new Event("SCHEDULE"));
		}
	};

	/**
	 * repeat false sends one SCHEDULE per start.
	 */
	public Timer(boolean repeat) {
		this.repeat = repeat;
	}

	public void setTimer(int period, int count) {
		this.period = period;
		this.count = count;
	}

	public void start() {
		stop();
		running = true;
		fired = 0;
		handler.postDelayed(tick, period);
	}

	public void stop() {
		running = false;
		handler.removeCallbacks(tick);
	}
}
