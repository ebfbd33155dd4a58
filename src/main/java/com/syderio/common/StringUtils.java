package com.syderio.common;

/**
 * String helpers: the null-safe commons-lang3 ones, plus the display length of a name.
 */
public class StringUtils extends org.apache.commons.lang3.StringUtils {

	/**
	 * Characters outside Latin-1 (such as CJK) count 2, others 1. Null counts 0.
	 */
	public static int getStrLength(String str) {
		if (str == null) {
			return 0;
		}
		int len = 0;
		for (int i = 0; i < str.length(); i++) {
			len += str.charAt(i) > 0xFF ? 2 : 1;
		}
		return len;
	}
}
