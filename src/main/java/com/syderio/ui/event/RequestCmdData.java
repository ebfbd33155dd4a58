package com.syderio.ui.event;

/**
 * The server asks the player to act; cmdType tells which actions are open.
 */
public class RequestCmdData {
	/** Nothing to call: check, bet (or raise the big blind), all in, fold. */
	public static final int CMD_CHECK = 1;
	/** Something to call: call, raise, all in, fold. */
	public static final int CMD_CALL = 2;
	/** The call takes every chip: all in or fold. */
	public static final int CMD_ALLIN = 3;

	public int cmdType;
	/** The chips to call, the least bet a raise goes to, and the player's stack and bet on this street. */
	public long call;
	public long minRaise;
	public long stack;
	public long bet;
}
