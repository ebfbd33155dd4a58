package com.syderio.ui.event;

/**
 * The server asks the player to act; cmdType tells which actions are open.
 */
public class RequestCmdData {
	public int cmdType;
}
