/*
 * Form for adding a frequent address whose kind comes from the "action" extra (default 1), which
 * picks the title and is sent with the save request. On create it starts an AMap location request
 * and a 12-second timeout. The first fix fills the address field and stops location, and the
 * timeout stops it if no fix came. Tapping the type field or its arrow opens a dialog of
 * select_type_cause strings, and the title-bar save button leads to saveAddress, which posts the
 * address and leaves the reply to AddAddrCallback.
 */
package com.valratra.main;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.fragment.AbAlertDialogFragment;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbViewHolder;
import com.ab.view.titlebar.AbTitleBar;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.valratra.bean.AddFrequentAddr;
import com.valratra.main.adapter.ContentListAdapter;
import com.valratra.main.base.BaseActivity;
import com.valratra.main.common.Constants;
import com.valratra.main.request.RequestHelper;

import java.util.ArrayList;

public class AddAddrActivity extends BaseActivity implements View.OnClickListener,
		AMapLocationListener, Runnable {

	EditText contentEdit;
	EditText typeEdit;
	AbTitleBar titleBar;
	TextView lengthView;
	int action;
	String addrType;
	/**
	 * Last fix received; run checks it to decide whether the timeout should stop location.
	 */
	private AMapLocation copyAmapLocation;

	private LocationManagerProxy copyAmapLocationManager;
	/**
	 * Runs this activity's run method on the main thread once the timeout elapses.
	 */
	private Handler handler = new Handler();
	TextWatcher textWatcher = new CountTextWatcher(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置布局内容
		setAbContentView(R.layout.layout_add_freq_addr);
		action = getIntent().getIntExtra("action", 1);
		titleBar = this.getTitleBar();
		if (action == 1)
			titleBar.setTitleText(getString(R.string.reject_addr_title));
		else
			titleBar.setTitleText(getString(R.string.receive_addr_title));
		titleBar.setLogo(R.drawable.button_selector_back);
		titleBar.setTitleBarBackground(R.drawable.top_bg);
		titleBar.setTitleTextMargin(10, 0, 0, 0);
		titleBar.getTitleTextButton().setTextColor(
				this.getResources().getColor(R.color.white));
		titleBar.setLogoLine(R.drawable.line);

		copyAmapLocationManager = LocationManagerProxy.getInstance(this);
		// Asks the "lbs" provider for updates every 5000 ms or every 5 m of movement, delivered to
		// onLocationChanged(AMapLocation).
		copyAmapLocationManager.requestLocationData(
				"lbs", 5000, 5, this);
		// After 12 seconds, run stops location updates unless a fix has already arrived.
		handler.postDelayed(this, 12000);

		initRightButton();
		initViews();

	}

	/**
	 * 初始化控件.
	 */
	public void initViews() {
		lengthView = (TextView) findViewById(R.id.addr_len);
		typeEdit = ((EditText) findViewById(R.id.addr_type));
		contentEdit = ((EditText) findViewById(R.id.addr_content));
		contentEdit.addTextChangedListener(textWatcher);
		findViewById(R.id.select_addr_type_arrow).setOnClickListener(this);
		// With focus and cursor disabled, the type field opens no keyboard, and a click instead
		// reaches onClick and shows the type dialog.
		typeEdit.setCursorVisible(false);
		// 设置不可编辑
		typeEdit.setFocusable(false);
		typeEdit.setFocusableInTouchMode(false);
		typeEdit.setOnClickListener(this);
	}

	/**
	 * 初始化导航条右侧按钮.
	 */
	public void initRightButton() {
		// The right side of the title bar is cleared first so that only one save button appears.
		titleBar.clearRightView();
		TextView saveButton = new TextView(this.baseContext);
		saveButton.setBackgroundResource(R.drawable.button_selector_bg);
		saveButton.setText("保存");
		saveButton.setGravity(Gravity.CENTER);
		saveButton.setTextSize(18.0F);
		saveButton.setTextColor(getResources().getColor(R.color.white));
		titleBar.addRightView(saveButton);
		saveButton.setOnClickListener(new AddAddrSubmitListener(this));

	}

	/**
	 * Button 监听
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.addr_type:
		case R.id.select_addr_type_arrow:
			showTypeDialog();
			break;
		}
	}

	/**
	 * 选择地址类型.
	 */
	private void showTypeDialog() {
		View view = mInflater.inflate(R.layout.select_type_main, null);
		ListView listview = (ListView) view.findViewById(R.id.selectListView);
		final AddressTypeAdapter typeAdapter = new AddressTypeAdapter(activity);
		String[] types = activity.getResources().getStringArray(
				R.array.select_type_cause);
		ArrayList<String> items = new ArrayList<String>();
		for (int i = 0; i < types.length; i++) {
			items.add(types[i]);
		}
		typeAdapter.setItems(items);
		listview.setAdapter(typeAdapter);
		final AbAlertDialogFragment dialogFragment = AbDialogUtil
				.showAlertDialog("选择地址类型", view);
		listview.setOnItemClickListener(new AddrTypeItemClickListener(this,
				typeAdapter, dialogFragment));

	}

	/**
	 * 地址类型适配器.
	 * 
	 */
	class AddressTypeAdapter extends ContentListAdapter<String> {

		public AddressTypeAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row view is reused as it is, and a new one is inflated only when none is
			// passed in.
			if (convertView == null) {
				convertView = AddAddrActivity.this.mInflater.inflate(R.layout.select_type_item,
						parent, false);
			}
			String msg = getItem(position);
			TextView msgTxtView = AbViewHolder.get(convertView,
					R.id.select_msg);
			msgTxtView.setText(msg);
			return convertView;
		}
	}

	/**
	 * The platform LocationListener callbacks are empty, and only the AMapLocation overload below
	 * acts on updates.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen stops location, so updates are not delivered to a paused activity.
		stopLocation();
	}

	/**
	 * Unregisters and destroys the manager, then nulls it, so later calls from onPause, the
	 * timeout or a second fix do nothing.
	 */
	private void stopLocation() {
		if (copyAmapLocationManager != null) {
			copyAmapLocationManager.removeUpdates(this);
			copyAmapLocationManager.destroy();
		}
		copyAmapLocationManager = null;
	}

	/**
	 * 位置变化.
	 */
	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		if (aMapLocation != null) {
			try {
				copyAmapLocation = aMapLocation;
				// District, street and POI name are joined without separators. If all three are
				// empty, the full address is used instead, and the cursor is moved to the end only
				// for the joined text.
				String addrstr = "";
				if (!com.valratra.main.common.StringUtils.isEmpty(aMapLocation
						.getDistrict()))
					addrstr += aMapLocation.getDistrict().trim();

				if (!com.valratra.main.common.StringUtils
						.isEmpty(aMapLocation.getStreet()))
					addrstr += aMapLocation.getStreet().trim();

				if (!com.valratra.main.common.StringUtils
						.isEmpty(aMapLocation.getPoiName()))
					addrstr += aMapLocation.getPoiName().trim();
				
				String addressdetail = aMapLocation.getAddress().trim();
				if (!TextUtils.isEmpty(addrstr)) {
					contentEdit.setText(addrstr);
					contentEdit.setSelection(addrstr.length());
				} else {
					contentEdit.setText(addressdetail);
				}
			} catch (Exception e) {
				// Any exception while building the text is printed, and location is stopped after
				// the first non-null fix either way.
				e.printStackTrace();
			}
			stopLocation();
		}
	}

	@Override
	public void run() {
		// Only a missing fix counts as a timeout, because if one arrived, location was already
		// stopped in onLocationChanged.
		if (copyAmapLocation == null) {
			stopLocation();
		}
	}
	public void saveAddress(String address) {
		showProgress(getString(R.string.loading));
		String url = Constants.ADD_FREQUENT_ADDR_URL;
		// action is sent as a string, so 1 becomes "1".
		AddFrequentAddr addFrequentAddr = new AddFrequentAddr(addrType,action + "",address);
		RequestHelper.postJson(addFrequentAddr, url,
				new AddAddrCallback(this));
	}

}
