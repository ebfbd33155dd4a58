package com.syderio.common;

import org.apache.commons.codec.digest.DigestUtils;

public class MD5 {

	/**
	 * The MD5 of the UTF-8 text as 32 lower-case hex digits.
	 */
	public static String crypt(String str) {
		return DigestUtils.md5Hex(str == null ? "" : str);
	}
}
