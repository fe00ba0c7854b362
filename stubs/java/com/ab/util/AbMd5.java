// Stand-in for AndBase AbMd5: the MD5 digest of a string's UTF-8 bytes as lower-case hex.
package com.ab.util;

import java.security.MessageDigest;

public class AbMd5 {

	public static String MD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				hex.append(Character.forDigit((b >> 4) & 0xf, 16));
				hex.append(Character.forDigit(b & 0xf, 16));
			}
			return hex.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
