package com.syderio.pokerking.util;

/**
 * Finds and removes emoji (pictographs, symbols and flags, with their joiners and variation
 * selectors) in text.
 */
public class EmojiFilter {

	public static boolean containsEmoji(String source) {
		if (source == null) {
			return false;
		}
		for (int i = 0; i < source.length();) {
			int cp = source.codePointAt(i);
			if (isEmoji(cp)) {
				return true;
			}
			i += Character.charCount(cp);
		}
		return false;
	}

	/**
	 * The text without its emoji; null stays null.
	 */
	public static String filter(String source) {
		if (source == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(source.length());
		for (int i = 0; i < source.length();) {
			int cp = source.codePointAt(i);
			if (!isEmoji(cp)) {
				sb.appendCodePoint(cp);
			}
			i += Character.charCount(cp);
		}
		return sb.toString();
	}

	private static boolean isEmoji(int cp) {
		return (cp >= 0x1F000 && cp <= 0x1FAFF) // pictographs, emoticons, transport, flags
				|| (cp >= 0x2600 && cp <= 0x27BF) // miscellaneous symbols, dingbats
				|| (cp >= 0x2300 && cp <= 0x23FF) // technical symbols (watch, hourglass)
				|| (cp >= 0x2B00 && cp <= 0x2BFF) // arrows and stars
				|| (cp >= 0xE0000 && cp <= 0xE007F) // tag characters of flags
				|| cp == 0x200D || cp == 0xFE0F || cp == 0x20E3
				|| cp == 0x00A9 || cp == 0x00AE || cp == 0x2122 || cp == 0x3030 || cp == 0x303D
				|| cp == 0x3297 || cp == 0x3299;
	}
}
