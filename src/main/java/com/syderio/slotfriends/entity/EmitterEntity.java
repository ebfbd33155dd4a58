/*
 * An entity that reports named events, each with an optional DataMessage, to a single listener.
 * Setting a listener replaces the previous one. With none set, an emitted event is dropped.
 */
package com.syderio.slotfriends.entity;

import com.syderio.slotfriends.util.DataMessage;

import org.andengine.entity.Entity;

/**
 * An entity that tells its listener of named events, with an optional value.
 */
public class EmitterEntity extends Entity {
	public interface OnEmitListener {
		void onEmit(EmitterEntity source, String event, DataMessage message);
	}

	private OnEmitListener onEmitListener;

	public EmitterEntity() {
		super();
	}

	public EmitterEntity(float pX, float pY, float pWidth, float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}

	public void setOnEmitListener(OnEmitListener l) {
		onEmitListener = l;
	}

	public void emit(String event, DataMessage message) {
		if (onEmitListener != null) {
			onEmitListener.onEmit(this, event, message);
		}
	}
}
