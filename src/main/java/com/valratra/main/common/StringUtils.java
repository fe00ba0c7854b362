/*
 * Small helpers that accept null: null counts as empty, and splitting and trimming return a value
 * instead of throwing.
 */
package com.valratra.main.common;

import java.util.ArrayList;
import java.util.List;

/**
 * String helpers shared by the screens and the request code.
 */
public class StringUtils {

	/** null or "" */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** "" for null, otherwise str itself. */
	public static String nullToEmpty(String str) {
		return str == null ? "" : str;
	}

	/** Digits only, at least one. */
	public static boolean isNumeric(String str) {
		// By default \d matches only 0-9, so "-1", "1.5" and "" are not numeric.
		return str != null && str.matches("\\d+");
	}

	/**
	 * The one reader of a response body: the JSON text the callers parse, as the server sent it.
	 */
	public static String decodeResponse(String body) {
		// Returns the body unchanged, so a null body stays null.
		return body;
	}

	/**
	 * The numbers held in one phone field, split at commas, semicolons, slashes, 、 and white
	 * space; empty for null or "".
	 */
	public static List<String> splitPhones(String phones) {
		List<String> list = new ArrayList<String>();
		if (!isEmpty(phones)) {
			// ASCII and full-width commas and semicolons both split, so "123, 456；789" gives three
			// numbers.
			for (String phone : phones.split("[,，;；/、\\s]+")) {
				// A leading separator yields an empty first piece, which is skipped.
				if (phone.length() > 0) {
					list.add(phone);
				}
			}
		}
		return list;
	}

	/** A place title as shown and compared: trimmed, "" for null. */
	public static String formatTitle(String title) {
		return nullToEmpty(title).trim();
	}
}
