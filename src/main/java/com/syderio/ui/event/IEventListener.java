package com.syderio.ui.event;

public interface IEventListener {

	/**
	 * True when the listener handled the event.
	 */
	boolean onReceivingEvent(Event event);
}
