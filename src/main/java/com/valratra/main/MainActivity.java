/*
 * Hosts the app's four main screens (near, order, mine, more) as activities inside a TabHost,
 * switched by custom bottom buttons. Each button's layout, icon and label sends its click to
 * onClick, which maps it to selectTab. selectTab recolors the buttons and sets the TabHost tab by
 * tag, so the tags in setupTabs and selectTab must match. onCreate registers the activity, starts
 * the push and update services, builds the tabs and then the views, and clicks the near button to
 * show the first tab. Static fields expose this instance, the mine button, the screen size and the
 * visible frame top, and refreshMine relies on activeInstance and mineButton set here.
 */
package com.valratra.main;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbStrUtil;
import com.valratra.ActivityStack;
import com.valratra.EkdApplication;
import com.valratra.main.common.Constants;
import com.valratra.user.MeManagerActivity;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateConfig;

public class MainActivity extends TabActivity implements View.OnClickListener {
	public static MainActivity instance = null;
	public static int screenWidth = 0;
	public static int screenHeight = 0;

	private final int NEAR_TAB = 0;
	private final int ORDER_TAB = 1;
	private final int MINE_TAB = 2;
	private final int MORE_TAB = 3;
	int defaultTab = NEAR_TAB;
	/**
	 * Starts at -1, which matches no tab index, so the first selectTab call from onCreate always
	 * applies its colors and switch.
	 */
	int currentTab = -1;

	LinearLayout nearButton;
	LinearLayout orderButton;
	/**
	 * Static so that refreshMine can click it without an instance; it stays null until initViews
	 * runs.
	 */
	static LinearLayout mineButton;
	LinearLayout moreButton;
	ImageView nearIcon;
	ImageView orderIcon;
	ImageView mineIcon;
	ImageView moreIcon;
	TextView nearLabel;
	TextView orderLabel;
	TextView mineLabel;
	TextView moreLabel;

	/**
	 * Time of the last back press that showed the exit toast; 0 means there has been none yet.
	 */
	private long lastBackPressTime = 0;
	private SharedPreferences prefs;
	private EkdApplication app;
	private Context context;
	private TabHost tabHost;
	static MainActivity activeInstance;

	public static int visibleTop = 0;

	public String label;

	PushAgent pushAgent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		app = EkdApplication.getInstance();
		// requestWindowFeature has to be called before the content view is set, so the no-title
		// feature is requested before super.onCreate and setContentView. It applies only below
		// HONEYCOMB.
		if (app.getSdkVersion() < android.os.Build.VERSION_CODES.HONEYCOMB) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		super.onCreate(savedInstanceState);

		setContentView(R.layout.frame_content);
		activeInstance = this;
		ActivityStack.getInstance().addActivity(this);

		context = getApplicationContext();
		instance = this;

		if (LogUtils.allowE) {
			LogUtils.e("----------device_token-----------------=" + UmengRegistrar.getRegistrationId(context));
		}
		pushAgent = PushAgent.getInstance(context);
		pushAgent.enable();
		//应用程序启动统计
		pushAgent.onAppStart();

		if (LogUtils.allowE) {
			// 调试时开启
			pushAgent.setDebugMode(true);
		}

		// Runs MainAliasTask on the application thread pool, off the UI thread.
		EkdApplication.getThreadPool().submit(new MainAliasTask(this));

		prefs = getSharedPreferences("Common", Context.MODE_PRIVATE);

		app = (EkdApplication) getApplication();
		// commit writes synchronously; first_enter is set to "0" each time this screen is created.
		prefs.edit().putString("first_enter", "0").commit();

		// Both steps must come before the first selectTab: it uses tabHost from setupTabs and the
		// icons and labels found in initViews.
		setupTabs();

		initViews();
		findViewById(R.id.ll_btn_near).performClick();
		if (LogUtils.allowE) {
			//调试模式
			UpdateConfig.setDebug(true);
		}
		// 非WIFI环境下也提醒更新
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);
		// 强制更新
		String force_update = MobclickAgent.getConfigParams(this, "force_update");
		// Installs the force-update dialog listener only when the remote value is numeric and
		// above the installed version code. For example, "20" with version code 15 installs it,
		// but "12" does not.
		if (!TextUtils.isEmpty(force_update) && AbStrUtil.isNumber(force_update)) {
			int wUpdate = Integer.parseInt(force_update);
			if (wUpdate > app.getAppVersionCode()) {
				UmengUpdateAgent.setDialogListener(new ForceUpdateDialogListener(this));
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().removeActivity(this);
	}

	/**
	 * Adds the four tabs in index order. The tags "near", "order", "mine" and "more" are the
	 * values selectTab passes to setCurrentTabByTag.
	 */
	public void setupTabs() {
		tabHost = getTabHost();
		tabHost.setup();

		TabSpec nearSpec = tabHost.newTabSpec("near").setIndicator("near").setContent(new Intent(this, NearActivity.class));
		TabSpec orderSpec = tabHost.newTabSpec("order").setIndicator("order").setContent(new Intent(this, QueryOrderTabActivity.class));
		TabSpec mineSpec = tabHost.newTabSpec("mine").setIndicator("mine").setContent(new Intent(this, MySendOrderActivity.class));
		TabSpec moreSpec = tabHost.newTabSpec("more").setIndicator("more").setContent(new Intent(this, MeManagerActivity.class));

		tabHost.addTab(nearSpec); // Adding near tab
		tabHost.addTab(orderSpec); // Adding order tab
		tabHost.addTab(mineSpec); // Adding mine tab
		tabHost.addTab(moreSpec); // Adding more tab
	}

	/**
	 * Stores the display size in the static fields and wires every button layout, icon and label
	 * to onClick, so a tap anywhere on a button selects its tab.
	 */
	private void initViews() {
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();

		nearButton = (LinearLayout) findViewById(R.id.ll_btn_near);
		orderButton = (LinearLayout) findViewById(R.id.ll_btn_order);
		mineButton = (LinearLayout) findViewById(R.id.ll_btn_mine);
		moreButton = (LinearLayout) findViewById(R.id.ll_btn_more);

		nearIcon = (ImageView) findViewById(R.id.imageview_near);
		orderIcon = (ImageView) findViewById(R.id.imageview_order);
		mineIcon = (ImageView) findViewById(R.id.imageview_mine);
		moreIcon = (ImageView) findViewById(R.id.imageview_more);

		nearLabel = (TextView) findViewById(R.id.textview_near);
		orderLabel = (TextView) findViewById(R.id.textview_order);
		mineLabel = (TextView) findViewById(R.id.textview_mine);
		moreLabel = (TextView) findViewById(R.id.textview_more);

		nearButton.setOnClickListener(this);
		orderButton.setOnClickListener(this);
		mineButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);

		nearIcon.setOnClickListener(this);
		orderIcon.setOnClickListener(this);
		mineIcon.setOnClickListener(this);
		moreIcon.setOnClickListener(this);

		nearLabel.setOnClickListener(this);
		orderLabel.setOnClickListener(this);
		moreLabel.setOnClickListener(this);
		mineLabel.setOnClickListener(this);
	}

	// 记录该程序的状态栏高度
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Rect rect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		// Updated on every focus change; it stays 0 until the first one.
		visibleTop = rect.top;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageview_near:
			selectTab(NEAR_TAB);
			break;
		case R.id.textview_near:
			selectTab(NEAR_TAB);
			break;
		case R.id.ll_btn_near:
			selectTab(NEAR_TAB);
			break;

		case R.id.imageview_order:
			selectTab(ORDER_TAB);
			break;
		case R.id.textview_order:
			selectTab(ORDER_TAB);
			break;

		case R.id.ll_btn_order:
			selectTab(ORDER_TAB);
			break;

		case R.id.imageview_mine:
			selectTab(MINE_TAB);
			break;
		case R.id.textview_mine:
			selectTab(MINE_TAB);
			break;

		case R.id.ll_btn_mine:
			selectTab(MINE_TAB);
			break;

		case R.id.imageview_more:
			selectTab(MORE_TAB);
			break;
		case R.id.textview_more:
			selectTab(MORE_TAB);
			break;

		case R.id.ll_btn_more:
			selectTab(MORE_TAB);
			break;

		default:
			break;
		}

	}

	/**
	 * Does nothing when idx is already current. Otherwise it resets every icon to its selector
	 * drawable and every label to the unselected color. It then gives the chosen tab its focused
	 * image and the selected color, and switches the TabHost by tag. An idx outside 0 to 3 still
	 * resets all buttons and updates currentTab, but switches no tab.
	 */
	public void selectTab(int idx) {
		if (idx != currentTab) {
			currentTab = idx;
			int selectID = R.color.table_blue;
			int unSelectID = R.color.table_black;
			int selectColor = context.getResources().getColor(selectID);
			int unSelectColor = context.getResources().getColor(unSelectID);
			nearIcon.setImageResource(R.drawable.selector_tab_near);
			orderIcon.setImageResource(R.drawable.selector_tab_order);
			mineIcon.setImageResource(R.drawable.selector_tab_mine);
			moreIcon.setImageResource(R.drawable.selector_tab_more);

			nearLabel.setTextColor(unSelectColor);
			orderLabel.setTextColor(unSelectColor);
			mineLabel.setTextColor(unSelectColor);
			moreLabel.setTextColor(unSelectColor);

			switch (idx) {
			case NEAR_TAB:
				nearIcon.setImageResource(R.drawable.img_tab_near_f);
				nearLabel.setTextColor(selectColor);
				tabHost.setCurrentTabByTag("near");
				break;
			case ORDER_TAB:
				orderIcon.setImageResource(R.drawable.img_tab_order_f);
				orderLabel.setTextColor(selectColor);
				tabHost.setCurrentTabByTag("order");
				break;

			case MINE_TAB:
				mineIcon.setImageResource(R.drawable.img_tab_mine_f);
				mineLabel.setTextColor(selectColor);
				tabHost.setCurrentTabByTag("mine");
				break;

			case MORE_TAB:
				moreIcon.setImageResource(R.drawable.img_tab_more_f);
				moreLabel.setTextColor(selectColor);
				tabHost.setCurrentTabByTag("more");
				break;
			}
		}
	}

	// 两秒内连续按两次返回键退出程序
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// A back press more than 2000 ms after the last recorded one shows the exit toast and
		// records the time. A second press within 2000 ms calls app.exitApp. With presses at 0 ms
		// and 1500 ms the app exits; with presses at 0 ms and 2500 ms the second one shows the
		// toast again. Back key-down events are consumed either way, and all other events go to
		// the default dispatch.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
				Toast.makeText(context, context.getString(R.string.exit_msg), Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
				return true;
			}
			app.exitApp();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Sets the flag that turns the orders screen back to its first tab, then clicks the mine
	 * tab. If the mine tab is already current, selectTab leaves the screen unchanged.
	 */
	public static void refreshMine() {
		// Skipped while this instance is finishing or before the mine button has been found.
		if (!activeInstance.isFinishing() && mineButton != null) {
			Constants.SHOW_FIRST_ORDER_TAB_FLAG = true;
			mineButton.performClick();
		}
	}
}
