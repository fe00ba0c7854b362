// Stand-in for AndBase AbJsonUtil: Gson parsing, null when the text doesn't parse.
package com.ab.util;

import com.google.gson.Gson;

public class AbJsonUtil {

	public static <T> T fromJson(String json, Class<T> clazz) {
		try {
			return new Gson().fromJson(json, clazz);
		} catch (Exception e) {
			return null;
		}
	}
}
