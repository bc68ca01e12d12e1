/*
 * AES encryption and decryption of byte arrays in ECB mode with PKCS5 padding, using the caller's
 * key string or a built-in one. Both directions go through doFinal, which creates a new Cipher for
 * each call.
 */
package com.eltetor.utils;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** 与 H5 页面约定的 AES/ECB/PKCS5Padding，内置 16 字节密钥 */
public class AESUtils {
	private static final String SECRET_KEY = "eltetor_aes_key!";
	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	public static String getSecretKey() {
		return SECRET_KEY;
	}

	/**
	 * Like decrypt, an empty or null key falls back to the built-in key.
	 */
	public static byte[] encrypt(byte[] data, String key) throws Exception {
		return doFinal(Cipher.ENCRYPT_MODE, data, key);
	}

	/** key 为空时用内置密钥 */
	public static byte[] decrypt(byte[] data, String key) throws Exception {
		return doFinal(Cipher.DECRYPT_MODE, data, key);
	}

	private static byte[] doFinal(int mode, byte[] data, String key) throws Exception {
		String k = TextUtils.isEmpty(key) ? SECRET_KEY : key;
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		// The key is the UTF-8 bytes of the string; AES accepts 16, 24 or 32 bytes, and other
		// lengths make init throw InvalidKeyException.
		cipher.init(mode, new SecretKeySpec(k.getBytes(StandardCharsets.UTF_8), "AES"));
		return cipher.doFinal(data);
	}
}
