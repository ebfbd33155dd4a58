package com.syderio.slotfriends.entity;

/**
 * A gift of the server's gift list.
 */
public class GiftData {
	public int id;
	public String name;
	public long price;
}
