/*
 * Application subclass that sets up shared process state at start and exposes it through a static
 * instance: a five-thread pool, display metrics, the analytics channel and online advertising
 * parameters. onCreate stores the instance before loading parameters, because the loader and
 * OnlineConfigListener reach the cache through it. Online parameters are first built from the
 * analytics service's config values and are later replaced by OnlineConfigListener when pushed
 * data arrives. Static helpers keep the user id, device id, session token and help flag in
 * PrefsUtils and the user profile in CacheManager. handleError maps server error codes to toasts.
 */
package com.valratra;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.ab.util.AbAppUtil;
import com.ab.util.AbToastUtil;
import com.valratra.bean.AdBanner;
import com.valratra.bean.OnlineParams;
import com.valratra.bean.UserInfo;
import com.valratra.main.R;
import com.valratra.main.common.CacheManager;
import com.valratra.main.common.CommonUtils;
import com.valratra.main.common.JsonUtils;
import com.valratra.main.common.PrefsUtils;
import com.valratra.view.introduce.SplashActivity;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EkdApplication extends Application {

	/**
	 * Set in onCreate. Every static helper below reads it, so they all require onCreate to have
	 * run first.
	 */
	static EkdApplication instance;
	/**
	 * offlineMode, notified and baseUrl live only in memory, so each new process starts them at
	 * their defaults.
	 */
	private boolean offlineMode = false;
	private boolean notified = false;
	private String baseUrl;
	private String channel;// 渠道信息
	private DisplayMetrics displayMetrics;
	/**
	 * Package-private so OnlineConfigListener can replace it directly when pushed data arrives.
	 */
	OnlineParams onlineParams;
	private static ExecutorService threadPool;

	@Override
	public void onCreate() {
		super.onCreate();
		// Asks the analytics service to refresh its online parameters. Updated values are
		// delivered to the listener that loadOnlineParams registers.
		MobclickAgent.updateOnlineConfig(this);
		channel = AnalyticsConfig.getChannel(this);
		// Shared pool of five threads, handed out by getThreadPool. Tasks beyond five wait in the
		// pool's queue.
		threadPool = Executors.newFixedThreadPool(5);
		displayMetrics = AbAppUtil.getDisplayMetrics(this);
		// Must be set before loadOnlineParams runs, because that method passes instance to
		// CacheManager.
		instance = this;
        LogUtils.allowD=LogUtils.allowE=LogUtils.allowI=LogUtils.allowW=false;
		if (LogUtils.allowE) {
			MobclickAgent.setDebugMode(true);
		}
		// A failure here is printed and swallowed so startup continues, with onlineParams left at
		// whatever loadOnlineParams last assigned.
		try {
			loadOnlineParams();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void loadOnlineParams() throws Exception {
		// This starts from the cached copy. It is replaced further down, so the cached copy only survives
		// if an earlier step throws. The key spelling must match OnlineConfigListener.
		onlineParams = (OnlineParams) CacheManager.from(instance).getObject("onlineparmas");
	    // Each lookup returns the service's stored value for that key. List and map values arrive
	    // as JSON text and are parsed below.
	    String ad_first_state = MobclickAgent.getConfigParams(this, "ad_first_state");
		String ad_item_state = MobclickAgent.getConfigParams(this, "ad_item_state");
		String ad_first_img = MobclickAgent.getConfigParams(this, "ad_first_img");
		String ad_item_imgs = MobclickAgent.getConfigParams(this, "ad_item_imgs");
		String ad_item_links = MobclickAgent.getConfigParams(this, "ad_item_links");
		String ad_channels = MobclickAgent.getConfigParams(this, "ad_channels");
		String appoffirst = MobclickAgent.getConfigParams(this, "appoffirst");
		String ad_banner = MobclickAgent.getConfigParams(this, "ad_banner");
		String ad_item_titles = MobclickAgent.getConfigParams(this, "ad_item_titles");
		String ad_item_params = MobclickAgent.getConfigParams(this, "ad_item_params");
		Gson gson = new Gson();
		AdBanner adBanner=null;
		// A malformed banner leaves adBanner null, and the other parameters are still built.
		try {
		    adBanner = gson.fromJson(ad_banner, AdBanner.class);
		} catch (Exception e) {
		    e.printStackTrace();
		    LogUtils.e("e=======" + e.getMessage());
		}
		onlineParams = new OnlineParams(ad_first_state, ad_first_img, ad_item_state,
				JsonUtils.fromJsonList(ad_item_links),
				JsonUtils.fromJsonList(ad_item_imgs),
				JsonUtils.fromJsonList(ad_channels),
				JsonUtils.fromJsonNestedMap(appoffirst),adBanner);
		onlineParams.ad_item_titles=JsonUtils.fromJsonList(ad_item_titles);
		onlineParams.ad_item_params=JsonUtils.fromJsonMap(ad_item_params);
		LogUtils.e("adBanner=======" + onlineParams.toString());
		// Registered last, so if any parse above throws, this call registers no listener.
		MobclickAgent.setOnlineConfigureListener(new OnlineConfigListener(this));
	}

	public OnlineParams getOnlineParams() {
		return onlineParams;
	}

	public static EkdApplication getInstance() {
		return instance;
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// A connection that is still being set up counts as available.
		return networkInfo != null && networkInfo.isConnectedOrConnecting();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	/**
	 * 退出App
	 */
	public void exitApp() {
		// Lets the analytics service save its session data before the process is killed below.
		MobclickAgent.onKillProcess(getInstance());
		ActivityStack.getInstance().finishAll();
		// Brings the launcher to the front before the activities' process is killed.
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(home);
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	public boolean isOfflineMode() {
		return offlineMode;
	}

	public void setOfflineMode(boolean offlineMode) {
		this.offlineMode = offlineMode;
	}

	public boolean isNotified() {
		return notified;
	}

	public void setNotified(boolean notified) {
		this.notified = notified;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	/**
	 * 获取当前代码的版本号
	 */
	public static String getVersionName() {
		// Returns the empty string if the package lookup fails.
		String name = "";
		try {
			name = getInstance().getPackageManager().getPackageInfo(getInstance().getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return name;
	}

	/**
	 * 获取当前代码的版本号
	 */
	public int getVersionCode(Context context) {
		// Returns 999 on failure and reads the given context's package. getAppVersionCode returns
		// -1 instead and reads the app's own package.
		int code = 999;
		try {
			code = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;
	}

	public void showToastRes(int resId) {
		AbToastUtil.showToast(getInstance(), resId);
	}

	public void showToastMessage(String message) {
		AbToastUtil.showToastInThread(getInstance(), message);
	}
	/**
	 * 显示 联网的dialog
	 */
	public void showNetworkDialog(final Context ctx) {
		// ctx serves both as the dialog's context and as the context that starts Wi-Fi settings
		// when the positive button is pressed.
		NetworkSettingsDialog dialog = new NetworkSettingsDialog(getInstance(),ctx,ctx);
		dialog.showDialog("温馨提示", "您的网络连接未打开哦!", null, true, true, "前往打开",null);
	}

	/**
	 * 错误集中处理
	 */
	public void handleError(int errCode, String errMeg) {
		LogUtils.e("err--" + errCode + "  ," + "eMsg=" + errMeg);

		// 不需要处理的错误
		if (errCode == 404)
			return;
		// Together with the 404 check, this means codes 0 and below are only logged and show no
		// toast.
		if (errCode < 1)
			return;
		// 处理特别的ERR
		switch (errCode) {
		// Code 1 shows the server text, or nothing when that text is empty. Code 1002 below shows
		// a fixed message and then the server text, so two toasts appear.
		case 1:
		    if (!TextUtils.isEmpty(errMeg)) {
				showToastMessage(errMeg);
			}
			return;
		case 2:
			showToastRes(R.string.err_2);
			return;
		case 3:
			showToastRes(R.string.err_3);
			return;
		case 1002:
			showToastRes(R.string.err_1002);
			showToastMessage(errMeg);
			return;
		case 5007:
			showToastMessage(errMeg);
			return;
		case 1000:
			showToastRes(R.string.err_1000);
			return;
		case 500: // 服务器错误
			showToastRes(R.string.err_500);
			return;
		case 1001:
			showToastRes(R.string.err_unknow);
			return;
		}
		// Any code not listed, for example 401, falls through to here. Its server message is
		// shown, or the generic unknown-error text when the message is empty.
		if (TextUtils.isEmpty(errMeg)) {
			showToastRes(R.string.err_unknow);
		} else {
			showToastMessage(errMeg);
		}
	}

	public DisplayMetrics getDisplayMetrics() {
		return displayMetrics;
	}

	public String getChannel() {
		return channel;
	}

	public int getSdkVersion() {
		int v = 0;
		try {
			// Parses the string form of the API level and returns 0 if parsing fails.
			v = Integer.valueOf(android.os.Build.VERSION.SDK);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return v;
	}
	
	public static String getNativePhoneNumber() {
		String NativePhoneNumber=""; 
        try { 
            TelephonyManager telephonyManager = (TelephonyManager) getInstance().getSystemService(Context.TELEPHONY_SERVICE); 
            // The telephony service may return null or an empty string when the number is unknown,
            // and either one is returned unchanged.
            NativePhoneNumber=telephonyManager.getLine1Number(); 
            LogUtils.e("NativePhoneNumber==============="+NativePhoneNumber);
            // Keeps only the last 11 characters, so a 14-character value with a three-character
            // country prefix is cut down to its 11-character local part.
            if (NativePhoneNumber!=null&&NativePhoneNumber.length()>11) {
            	NativePhoneNumber=NativePhoneNumber.substring(NativePhoneNumber.length()-11);
			}
        } catch (Exception e) { 
            // On failure, such as a missing permission, the value held so far is returned, which
            // is the empty string when the lookup itself throws.
            e.printStackTrace();
        }
        return NativePhoneNumber; 
	}
	/**
	 * 获取线程池
	 */
	public static ExecutorService getThreadPool() {
		// Null until onCreate has run.
		return threadPool;
	}
	
	
	
	public static void logout() {
        // Clears the "Common" preferences file, the PrefsUtils store and the object cache, where
        // the user info and online parameters are kept. It then opens SplashActivity from the
        // current activity.
        getInstance().getSharedPreferences("Common", 0).edit().clear().commit();
        PrefsUtils.clearPrefs(getInstance());
        CacheManager.from(getInstance()).clear();
        CommonUtils.startActivity(ActivityStack.getInstance().getCurrentActivity(), SplashActivity.class, true);
    }
	/**
	 * 获取用户id
	 */
	public static String getCurrentUserId() {
		// Returns the empty string when no user id has been stored. getUuid and getSessionToken
		// follow the same rule.
		return PrefsUtils.getStringOrDefault(getInstance(), "userId", "");
	}
	
	public static void setUserId( String uuid) {
		PrefsUtils.putString(getInstance(), "userId", uuid);
	}
	/**
	 * 设备号
	 */
	public static String getUuid() {
		return PrefsUtils.getStringOrDefault(getInstance(), "UUID", "");
	}
	/**
	 * 设置设备号
	 */
	public static void setUuid( String uuid) {
		PrefsUtils.putString(getInstance(), "UUID", uuid);
	}
	/**
	 * 获取 session_token
	 */
	public static String getSessionToken() {
		return PrefsUtils.getStringOrDefault(getInstance(), "session_token", "");
	}
	
	public static void setSessionToken( String sessionToken) {
		PrefsUtils.putString(getInstance(), "session_token", sessionToken);
	}
	
	
	public static UserInfo getUserInfo() {
		// Never returns null. When nothing is cached, a fresh UserInfo is returned but not stored,
		// so any changes to it must be saved with setUserInfo.
		UserInfo userInfo = (UserInfo) CacheManager.from(getInstance()).getObject("userinfo");
		if (userInfo ==null) {
			userInfo =new UserInfo();
		}
		return userInfo;
	}
	
	public static void setUserInfo(UserInfo userInfo) {
		CacheManager.from(getInstance()).putObject("userinfo", userInfo);
	}
	
	public static void setHelpState(boolean helpState) {
		PrefsUtils.putBoolean(getInstance(), "help_state", helpState);
	}
	
	public static boolean isHelpState() {
		// True until setHelpState stores a value.
		return PrefsUtils.getBooleanOrDefault(getInstance(), "help_state", true);
	}
	
	public int getAppVersionCode() {
		int code=-1;
		try {
			// Returns -1 if the package lookup fails.
			code = getInstance().getPackageManager().getPackageInfo(getInstance().getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;
	}
}
