/*
 * Computes the MD5 of a string's UTF-8 bytes as lowercase hex.
 */
package com.eltetor.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
	/** 小写十六进制的 MD5 */
	public static String computeOnce(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff stops negative bytes from sign-extending; each byte becomes
				// two digits, so 16 bytes give 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// MD5 is a required algorithm on Java platforms, so this is turned into an unchecked
			// exception.
			throw new IllegalStateException(e);
		}
	}
}
