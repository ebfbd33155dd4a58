package com.syderio.common.http;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class QHttpUtil {
	private static final QAsyncHttpClient client = new QAsyncHttpClient();

	public static QAsyncHttpClient getAsycHttpClient() {
		return client;
	}

	/**
	 * "a=1&b=x%20y" gives {a=1, b=x y}. A pair without '=' maps to an empty value.
	 */
	public static Map<String, String> query2Map(String query) {
		Map<String, String> map = new HashMap<String, String>();
		if (query == null) {
			return map;
		}
		for (String pair : query.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			map.put(decode(k), decode(v));
		}
		return map;
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}
}
