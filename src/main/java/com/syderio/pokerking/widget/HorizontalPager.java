package com.syderio.pokerking.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows one of its children (screens) at a time, the first at the start.
 */
public class HorizontalPager extends FrameLayout {
	private int currentScreen;
	private OnScreenSwitchListener listener;

	public interface OnScreenSwitchListener {
		void onScreenSwitched(int screen);
	}

	public HorizontalPager(Context context) {
		super(context);
	}

	public HorizontalPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScreenSwitchListener(OnScreenSwitchListener listener) {
		this.listener = listener;
	}

	public int getCurrentScreen() {
		return currentScreen;
	}

	/**
	 * Shows the screen and tells the listener. animate is taken as a request only.
	 */
	public void setCurrentScreen(int screen, boolean animate) {
		if (screen < 0 || screen >= getChildCount()) {
			return;
		}
		currentScreen = screen;
		showCurrent();
		if (listener != null) {
			listener.onScreenSwitched(screen);
		}
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		showCurrent();
	}

	private void showCurrent() {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(i == currentScreen ? View.VISIBLE : View.GONE);
		}
	}
}
