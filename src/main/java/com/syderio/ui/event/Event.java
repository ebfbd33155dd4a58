package com.syderio.ui.event;

/**
 * Something that happened, by type name (such as "FINISHED").
 */
public class Event {
	private final String type;

	public Event(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}
}
