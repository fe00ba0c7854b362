/*
 * Computes the MD5 digest of a string's bytes in GB2312, GBK or UTF-8 and renders it as 32
 * lowercase hex digits. For non-ASCII text the chosen encoding changes the digest, so both sides
 * of a comparison must use the same method. Each method returns null when MD5 or the encoding is
 * unavailable. Only md5Utf8 checks for null input, and it returns null for it.
 */
package com.valratra.main.common;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

	public static String md5Gb2312(String data) {
		String result = null;
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			try {
				md5.update(data.getBytes("GB2312"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				// The method returns null as soon as GB2312 encoding is unavailable.
				return result;
			}
			byte b[] = md5.digest();

			int i;

			StringBuffer buf = new StringBuffer("");
			// Bytes are signed, so negatives gain 256 to land in 0 to 255, and values below 16 get
			// a leading zero. For example, -1 becomes "ff" and 10 becomes "0a".
			for (int offset = 0; offset < b.length; offset++) {
				i = b[offset];
				if (i < 0)
					i += 256;
				if (i < 16)
					buf.append("0");
				buf.append(Integer.toHexString(i));
			}
			return buf.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String md5Gbk(String data) {
		String result = null;
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(data.getBytes("GBK"));
			byte b[] = md5.digest();

			int i;

			StringBuffer buf = new StringBuffer("");
			for (int offset = 0; offset < b.length; offset++) {
				i = b[offset];
				if (i < 0)
					i += 256;
				if (i < 16)
					buf.append("0");
				buf.append(Integer.toHexString(i));
			}
			result = buf.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static String md5Utf8(String data) {
		String result = null;
		if(data != null) {
			try {
				MessageDigest md5 = MessageDigest.getInstance("MD5");
				md5.update(data.getBytes("UTF-8"));
				byte b[] = md5.digest();
		
				int i;
		
				StringBuffer buf = new StringBuffer("");
				for (int offset = 0; offset < b.length; offset++) {
					i = b[offset];
					if (i < 0)
						i += 256;
					if (i < 16)
						buf.append("0");
					buf.append(Integer.toHexString(i));
				}
				result = buf.toString();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

}
