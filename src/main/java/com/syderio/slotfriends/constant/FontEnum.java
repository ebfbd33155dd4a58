package com.syderio.slotfriends.constant;

/**
 * The typefaces that ResourceManager makes fonts of.
 */
public enum FontEnum {
	Default, Bold
}
