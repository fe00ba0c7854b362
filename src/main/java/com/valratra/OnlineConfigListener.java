/*
 * Receives pushed online parameters from the analytics service and converts the key-to-string JSON
 * into a Gson tree. It maps that tree onto a new OnlineParams that replaces the application's
 * copy. The result is cached with a 3600 lifetime under the key that loadOnlineParams reads at
 * startup. A null payload changes nothing.
 */
package com.valratra;

import com.valratra.bean.OnlineParams;
import com.valratra.main.common.CacheManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * 用友盟 云端控制来配置 
 *
 */
class OnlineConfigListener implements UmengOnlineConfigureListener {

	final EkdApplication application;
	
	OnlineConfigListener( EkdApplication application) {
		this.application = application;
	}
	@Override
	public void onDataReceived(JSONObject data) {
		if (data != null) {
			Gson gson = new Gson();
			// Each value is parsed on its own, so array and object values sent as strings parse
			// as arrays and objects: "[\"a\"]" becomes ["a"].
			JsonObject result = new JsonObject();
			Iterator<?> keys = data.keys();
			while (keys.hasNext()) {
				String key = (String) keys.next();
				// Non-string values come back in their string form.
				String value = data.optString(key);
				result.add(key, value.startsWith("[") || value.startsWith("{") ? new JsonParser().parse(value) : new JsonPrimitive(value));
			}
			LogUtils.e("result=================" + result);
			// Keys map onto OnlineParams fields by name, and Gson ignores keys that have no
			// matching field.
			application.onlineParams = gson.fromJson(result, OnlineParams.class);
			CacheManager.from(EkdApplication.instance).putObject("onlineparmas", application.onlineParams, 60 * 60);
		}
	}
	
}
