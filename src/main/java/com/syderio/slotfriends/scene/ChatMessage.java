package com.syderio.slotfriends.scene;

/**
 * One chat line of a slot room.
 */
public class ChatMessage {
	public long userId;
	public String name;
	public String content;
}
