/*
 * Static helpers for navigation, app info and input checks. The launch methods share one sequence:
 * build an Intent with FLAG_ACTIVITY_CLEAR_TOP, add extras if given, start the activity (for a
 * result in some variants), finish the caller when asked, then apply a push-left or caller-chosen
 * transition, except in the no-animation variant. The other helpers return a fallback value on any
 * failure instead of throwing.
 */
package com.valratra.main.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Log;

import com.valratra.EkdApplication;
import com.valratra.main.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 
 *         通用工具类
 * 
 */
@SuppressLint("NewApi")
public class CommonUtils {

	/**
	 * 动画启动新的Activity
	 */
	public static void startActivity(Activity activity, Class<?> clazz,
			Boolean destroyswitch) {
		Intent intent = new Intent(activity, clazz);
		// CLEAR_TOP makes Android finish the activities above an existing instance of the target
		// in the task instead of stacking another one on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);

		// destroyswitch is a boxed Boolean, so passing null throws NullPointerException here,
		// after the new activity has already been started.
		if (destroyswitch) {
			activity.finish();
		}

		try {
			// The transition has to follow startActivity and finish to apply to them; a failure is
			// only printed, since the launch has already happened.
			activity.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 动画启动新的Activity
	 */
	public static void startActivityWithExtrasAndAnim(Activity activity,
			Class<?> clazz, Bundle bundle, Boolean destroyswitch, int enterAnim,
			int exitAnim) {
		Intent intent = new Intent(activity, clazz);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		activity.startActivity(intent);

		if (destroyswitch) {
			activity.finish();
		}

		try {
			activity.overridePendingTransition(enterAnim, exitAnim);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 动画启动新的Activity
	 */
	public static void startActivityWithExtras(Activity activity,
			Class<?> clazz, Bundle bundle, Boolean destroyswitch) {
		Intent intent = new Intent(activity, clazz);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		activity.startActivity(intent);

		if (destroyswitch) {
			activity.finish();
		}

		try {
			activity.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 动画启动新的Activity(返回结果)
	 */
	public static void startActivityForResult(Activity activity,
			Class<?> clazz, int requestCode, Bundle bundle, Boolean destroyswitch) {
		Intent intent = new Intent(activity, clazz);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		activity.startActivityForResult(intent, requestCode);

		if (destroyswitch) {
			activity.finish();
		}

		try {
			activity.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 动画启动新的Activity(返回结果)
	 */
	public static void startActivityForResultWithAnim(Activity activity,
			Class<?> clazz, int requestCode, Bundle bundle,
			Boolean destroyswitch, int enterAnim, int exitAnim) {
		Intent intent = new Intent(activity, clazz);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		activity.startActivityForResult(intent, requestCode);

		if (destroyswitch) {
			activity.finish();
		}

		try {
			activity.overridePendingTransition(enterAnim, exitAnim);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 无动画启动新的Activity(返回结果)
	 */
	public static void startActivityForResultNoAnim(Activity activity,
			Class<?> clazz, int requestCode, Bundle bundle, Boolean destroyswitch) {
		// There is no overridePendingTransition call, so the system's default transition is used.
		Intent intent = new Intent(activity, clazz);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		activity.startActivityForResult(intent, requestCode);

		if (destroyswitch) {
			activity.finish();
		}
	}

	/**
	 * 获取应用的versionName
	 */
	public static String getAppVersionName() {
		// Returns the empty string when the version name is null or empty, and also when the
		// lookup throws, which is logged.
		String versionName = "";
		try {
			Context context = EkdApplication.getInstance();
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			versionName = pi.versionName;
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		return versionName;
	}

	/** 验证手机号码是否有效 */
	public static boolean isValidPhoneNumber(String mobiles) {
		boolean flag = false;
		try {
			// Eleven digits: a three-digit prefix from 130-139, 150-159 except 154, 170-179, or
			// 180 and 182-189, then any eight digits. Example: 13812345678 matches as 138 plus
			// 12345678, while 15412345678 and 18112345678 do not.
			Pattern p = Pattern
					.compile("^((17[0-9])|(13[0-9])|(15[^4,\\D])|(18[0,2-9]))\\d{8}$");
			Matcher m = p.matcher(mobiles);
			flag = m.matches();
		} catch (Exception e) {
			// A null argument makes matcher throw, which lands here and yields false.
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 从json字符串中获取指定键的值
	 * 
	 */
	public static String getJsonValue(String jsonString, String key) {
		// Returns null when the key is absent or the text is not a JSON object; the failure is
		// printed, not thrown.
		String result = null;
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			if (jsonObject.has(key)) {
				result = jsonObject.getString(key);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
