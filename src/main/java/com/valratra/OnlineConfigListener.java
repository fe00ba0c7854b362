package com.valratra;

import com.valratra.bean.OnlineParams;
import com.valratra.main.common.CacheManager;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import org.json.JSONObject;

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
			// Removes every backslash and the quotes around brackets, so array values sent as
			// strings parse as arrays: "[\"a\"]" becomes ["a"].
			String result = data.toString().replace("\\", "").replace("\"[", "[").replace("]\"", "]");
			LogUtils.e("result=================" + result);
			application.onlineParams = gson.fromJson(result, OnlineParams.class);
			// Cached under the key loadOnlineParams reads, with a lifetime argument of 60 * 60 =
			// 3600.
			CacheManager.from(EkdApplication.instance).putObject("onlineparmas", application.onlineParams, 60 * 60);
		}
	}
	
}
