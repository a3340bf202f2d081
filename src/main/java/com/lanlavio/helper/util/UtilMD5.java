/*
 * MD5Encode hashes the string's bytes in the given charset and writes each byte, masked to 0..255,
 * as two hex digits, giving 32 characters.
 */
package com.lanlavio.helper.util;

import java.security.MessageDigest;

/**
 * MD5
 */
public final class UtilMD5 {

	private UtilMD5() {
	}

	/**
	 * @return 小写十六进制的 MD5
	 */
	public static String MD5Encode(String origin, String charset) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(origin.getBytes(charset));
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
