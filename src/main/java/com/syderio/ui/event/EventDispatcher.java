/*
 * The listener map is guarded by its own monitor. dispatchEvent copies a type's list under that
 * lock and calls the listeners outside it, so a listener may add or remove listeners without
 * changing the delivery in progress.
 */
package com.syderio.ui.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps listeners by event type and hands each event to those of its type.
 */
public class EventDispatcher {
	private final Map<String, List<IEventListener>> listeners = new HashMap<String, List<IEventListener>>();

	public void addEventListener(String type, IEventListener listener) {
		synchronized (listeners) {
			List<IEventListener> list = listeners.get(type);
			if (list == null) {
				list = new ArrayList<IEventListener>();
				listeners.put(type, list);
			}
			// Adding the same listener twice is ignored, so it is called once per event.
			if (!list.contains(listener)) {
				list.add(listener);
			}
		}
	}

	public void removeEventListener(String type, IEventListener listener) {
		synchronized (listeners) {
			List<IEventListener> list = listeners.get(type);
			if (list != null) {
				list.remove(listener);
			}
		}
	}

	/**
	 * True if a listener handled the event.
	 */
	public boolean dispatchEvent(Event event) {
		List<IEventListener> targets;
		synchronized (listeners) {
			List<IEventListener> list = listeners.get(event.getType());
			if (list == null) {
				return false;
			}
			targets = new ArrayList<IEventListener>(list);
		}
		boolean handled = false;
		for (IEventListener l : targets) {
			// The loop does not stop at the first true; every listener receives the event.
			handled |= l.onReceivingEvent(event);
		}
		return handled;
	}
}
