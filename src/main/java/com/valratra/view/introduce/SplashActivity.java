/*
 * Runs the launch screen. It resets stored data when there is no session, then shows either a
 * remote ad image or a local image, plus an optional per-channel brand mark from the online
 * params. On first launch it also fills the courier database on a background thread. The fade-in
 * is started on the root layout with FadeInAnimationListener attached. The scale animation carries
 * SplashAnimationListener, which picks the next screen from firstEnter.
 */
package com.valratra.view.introduce;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valratra.ActivityStack;
import com.valratra.EkdApplication;
import com.valratra.bean.ExpressCompanyModel;
import com.valratra.bean.OnlineParams;
import com.valratra.courier.ExpressCompanyRegistry;
import com.valratra.main.R;
import com.valratra.main.base.BaseActivity;
import com.valratra.main.common.CacheManager;
import com.valratra.main.common.DisplayOptions;
import com.valratra.main.common.ExpressDatabaseHelper;
import com.valratra.main.common.PrefsUtils;
import com.valratra.main.common.StringUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Description :显示立即广告页面
 */
public class SplashActivity extends BaseActivity {

	/** 主布局 **/
	RelativeLayout rootLayout;
	/** 获取服务器配置 **/
	OnlineParams onlineParams;

	public BitmapUtils imageLoader,iconLoader;
	/** 渐变入场动画 **/
	private Animation fadeInAnimation;
	/** 放大动画 **/
	Animation scaleAnimation;
	private ExpressDatabaseHelper helper;
	String firstEnter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Finishes every activity already on the stack before this one sets itself up.
		ActivityStack.getInstance().finishAll();
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
		setContentView(R.layout.splash);
		this.imageLoader=DisplayOptions.loadingOptions(context);
		this.iconLoader=DisplayOptions.defaultOptions(context);
		helper = new ExpressDatabaseHelper(this);
		rootLayout = (RelativeLayout)findViewById(R.id.qd_main);
		onlineParams = EkdApplication.getInstance().getOnlineParams();
		
		// With no session token, the Common preferences, the app prefs and the cache are all
		// cleared.
		if(TextUtils.isEmpty(EkdApplication.getSessionToken())){
			SharedPreferences shared = EkdApplication.getInstance().getSharedPreferences("Common", 0);
			shared.edit().clear().commit();
			//清除原有数据
			PrefsUtils.clearPrefs(this.getApplication());
			CacheManager.getInstance(this.getApplication()).clearCache();
		}

		try{
			if(onlineParams!=null){
				// The ad is allowed only when the app's channel is listed; a null list means no
				// ad.
				boolean adAllowed = onlineParams.ad_channels!=null&&onlineParams.ad_channels.contains(application.getChannel());
				LogUtils.e("  b==="+adAllowed+"  channel="+application.getChannel());
				//默认加载闪屏广告，并且允许在该渠道下
				ImageView startImg = (ImageView)findViewById(R.id.start_img);
				// If any condition fails, the local loading image is shown instead.
				if(adAllowed&&"1".equals(onlineParams.ad_first_state)&&!TextUtils.isEmpty(onlineParams.ad_first_img)){
					//显示并缓存图片
					imageLoader.display(startImg, onlineParams.ad_first_img);
				}else {
					startImg.setImageResource(R.drawable.bg_loading);
				}

				//显示应用商标渠道
				LinearLayout qdLayout = (LinearLayout)findViewById(R.id.qd_layout);
				TextView qdMark  = (TextView)findViewById(R.id.qd_mark);
				ImageView qdIcon = (ImageView)findViewById(R.id.qd_icon);
				// Text, size, icon and color are applied in that order. If size or color fails to
				// parse, the catch below logs it and the steps already done stay applied.
				HashMap<String,String> streamMap = onlineParams.appoffirst.get(application.getChannel());
				if(streamMap!=null&&"1".equals(streamMap.get("state"))){
					qdLayout.setVisibility(View.VISIBLE);
					qdMark.setText(streamMap.get("content"));
					if(streamMap.get("size")!=null){
						qdMark.setTextSize(Integer.parseInt(streamMap.get("size")));
					}
					LogUtils.e(" color====="+streamMap.get("color")+"========icon=="+streamMap.get("icon"));
					//显示icon
					iconLoader.display(qdIcon,streamMap.get("icon"));
					
					qdMark.setTextColor(Color.parseColor(streamMap.get("color")));
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			LogUtils.e("e========"+e.getMessage());
		}
		// A missing key counts as a first launch, because the default is 1.
		firstEnter = preferences.getString("first_enter", "1");
		if(firstEnter!=null&&firstEnter.equals("1")){
			//开启线程,加载快递公司列表到数据库
			new Thread(new SplashLoadRunnable(this)).start();
		}
		// This must run before initListeners, which attaches listeners to the animations created
		// here.
		startSplashAnimation();
		initListeners();
	}

	private void initListeners() {
		fadeInAnimation.setAnimationListener(new FadeInAnimationListener(this));
		scaleAnimation.setAnimationListener(new SplashAnimationListener(this));
	}
	
	/**
	 * 
	 * Description：启动渐变打开
	 */
	private void startSplashAnimation() {
		// The default is 2000 ms. A numeric duration param is read as seconds, so 3 becomes 3000
		// ms, and any exception, such as a null params map, keeps the default.
		long durMillis = 2000;
		try{
			if(onlineParams!=null&&!onlineParams.ad_item_params.isEmpty()){
				String duration = onlineParams.ad_item_params.get("duration");
				if(!TextUtils.isEmpty(duration)&&StringUtils.isNumeric(duration)){
					durMillis = Integer.parseInt(duration)*1000;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.welcome_fade_in);
		fadeInAnimation.setDuration(500);
		fadeInAnimation.setFillAfter(true);

		scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.welcome_fade_in_scale);
		scaleAnimation.setDuration(durMillis);
		scaleAnimation.setFillAfter(true);
		rootLayout.startAnimation(fadeInAnimation);
	}
	
	/**
	 * 加载快递公司列表到数据库
	 * @throws Exception 
	 */
	final void loadExpressCompanies() throws Exception {
		// Inserts each registered company. An exception from one insert skips the rest and reaches
		// the caller.
		for (Map.Entry<String, ExpressCompanyModel> entry : ExpressCompanyRegistry.companies.entrySet()){
			helper.insertExpress(entry.getValue());
		}	
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, so it cannot leave the splash screen.
		if(keyCode ==KeyEvent.KEYCODE_BACK){
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
