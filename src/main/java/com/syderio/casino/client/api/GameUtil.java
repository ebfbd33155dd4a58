/*
 * Static helper that URL-encodes text as UTF-8.
 */
package com.syderio.casino.client.api;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class GameUtil {

	/**
	 * UTF-8 URL encoding; null gives "".
	 */
	public static String urlEncode(String s) {
		if (s == null) {
			return "";
		}
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// If the charset is refused, the raw text is returned unencoded.
			return s;
		}
	}
}
