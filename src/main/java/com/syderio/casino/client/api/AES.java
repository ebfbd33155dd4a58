package com.syderio.casino.client.api;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 (ECB, PKCS5 padding) with the key made from the MD5 of the given key text. my_salt is
 * the salt of the game connection, set on connect and by the server's WELCOME.
 */
public class AES {
	public static String my_salt = "astrophotography";

	public static byte[] encrypt(String content, String key) {
		try {
			return cipher(Cipher.ENCRYPT_MODE, key).doFinal(content.getBytes("UTF-8"));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static byte[] decrypt(byte[] content, String key) throws Exception {
		return cipher(Cipher.DECRYPT_MODE, key).doFinal(content);
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		byte[] k = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
		Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
		c.init(mode, new SecretKeySpec(k, "AES"));
		return c;
	}
}
