package com.valratra.main.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every value lives in the one preferences file named by PREF_NAME, opened with mode 0
 * (MODE_PRIVATE). PREF_NAME is not final, so reassigning it sends all reads and writes to another
 * file.
 */
public class PrefsUtils {

	public static String PREF_NAME = "ekd_user_pref";

	/**
	 * 清除preference上面的配置信息
	 * 
	 * @param context
	 */
	public static void clearPrefs(Context context) {
		// This clears every key in the file, not only keys written through this class.
		SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, 0);
		SharedPreferences.Editor e = preferences.edit();
		e.clear();
		e.commit();
	}

	/**
	 * 
	 * <p>
	 * Title: putString
	 * </p>
	 * <p>
	 * Description:把字符串值放到preference中
	 * </p>
	 * 
	 * @param key
	 *            Key
	 * @param val
	 *            保存的字符串值
	 */
	public static boolean putString(Context context, String key, String val) {
		SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, 0);
		SharedPreferences.Editor e = preferences.edit();
		e.putString(key, val);
		// commit writes to disk synchronously and returns false if the write fails. The put
		// methods below behave the same.
		return e.commit();
	}

	/**
	 * 
	 * <p>
	 * Title: getString
	 * </p>
	 * <p>
	 * Description:默认返回null
	 * </p>
	 * 
	 * @param key
	 * @return
	 */
	public static String getString(Context context, String key) {
		// Returns null when the key is absent. A key holding another type throws
		// ClassCastException.
		return getStringOrDefault(context, key, null);
	}

	public static String getStringOrDefault(Context context, String key, String defaultVal) {
		SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, 0);
		return preferences.getString(key, defaultVal);
	}

	/**
	 * 
	 * <p>
	 * Title: putInt
	 * </p>
	 * 
	 * @param key
	 * @param val
	 * @return
	 */
	public static boolean putInt(Context context, String key, int val) {
		SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, 0);
		SharedPreferences.Editor e = preferences.edit();
		e.putInt(key, val);
		return e.commit();
	}

	/**
	 * 
	 * <p>
	 * Title: getInt
	 * </p>
	 * <p>
	 * Description: 默认返回-1
	 * </p>
	 * 
	 * @param key
	 * @return
	 */
	public static int getInt(Context context, String key) {
		// A stored -1 cannot be told apart from a missing key. Use getIntOrDefault with a
		// different default to check.
		return getIntOrDefault(context, key, -1);
	}

	public static int getIntOrDefault(Context context, String key, int defVal) {
		SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, 0);
		return preferences.getInt(key, defVal);
	}

	/**
	 * 
	 * <p>
	 * Title: putLong
	 * </p>
	 * 
	 * @param key
	 * @param val
	 * @return
	 */
	public static boolean putLong(Context context, String key, long val) {
		SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, 0);
		SharedPreferences.Editor e = preferences.edit();
		e.putLong(key, val);
		return e.commit();
	}

	/**
	 * 
	 * <p>
	 * Title: getLong
	 * </p>
	 * <p>
	 * Description: 默认返回-1
	 * </p>
	 * 
	 * @param key
	 * @return
	 */
	public static long getLong(Context context, String key) {
		// A stored -1 looks the same as a missing key.
		return getLongOrDefault(context, key, -1);
	}

	public static long getLongOrDefault(Context context, String key, long defVal) {
		SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, 0);
		return preferences.getLong(key, defVal);
	}

	/**
	 * 
	 * <p>
	 * Title: putFloat
	 * </p>
	 * 
	 * @param key
	 * @param val
	 * @return
	 */
	public static boolean putFloat(Context context, String key, float val) {
		SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, 0);
		SharedPreferences.Editor e = preferences.edit();
		e.putFloat(key, val);
		return e.commit();
	}

	/**
	 * 
	 * <p>
	 * Title: getFloat
	 * </p>
	 * <p>
	 * Description: 默认返回-1
	 * </p>
	 * 
	 * @param key
	 * @return
	 */
	public static float getFloat(Context context, String key) {
		// The int -1 widens to -1.0f. A stored -1.0f looks the same as a missing key.
		return getFloatOrDefault(context, key, -1);
	}

	public static float getFloatOrDefault(Context context, String key, float defVal) {
		SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, 0);
		return preferences.getFloat(key, defVal);
	}

	/**
	 * 
	 * <p>
	 * Title: putBoolean
	 * </p>
	 * 
	 * @param key
	 * @param val
	 * @return
	 */
	public static boolean putBoolean(Context context, String key, boolean val) {
		SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, 0);
		SharedPreferences.Editor e = preferences.edit();
		e.putBoolean(key, val);
		return e.commit();
	}

	/**
	 * 
	 * <p>
	 * Title: getBoolean
	 * </p>
	 * <p>
	 * Description: 默认返回false
	 * </p>
	 * 
	 * @param key
	 * @return
	 */
	public static boolean getBoolean(Context context, String key) {
		// A stored false looks the same as a missing key.
		return getBooleanOrDefault(context, key, false);
	}

	public static boolean getBooleanOrDefault(Context context, String key, boolean defaultVal) {
		SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, 0);
		return preferences.getBoolean(key, defaultVal);
	}

}
