package com.syderio.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.syderio.ui.event.EventDispatcher;
import com.syderio.ui.event.IEventListener;
import com.syderio.ui.event.SizeChangeEvent;

/**
 * A frame layout that sends "SIZE_CHANGED" (a SizeChangeEvent with its new size) when its size
 * changes.
 */
public class SizeDispatcherFrameLayout extends FrameLayout {
	private final EventDispatcher dispatcher = new EventDispatcher();

	public SizeDispatcherFrameLayout(Context context) {
		super(context);
	}

	public SizeDispatcherFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addEventListener(String type, IEventListener listener) {
		dispatcher.addEventListener(type, listener);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		dispatcher.dispatchEvent(new SizeChangeEvent(w, h));
	}
}
