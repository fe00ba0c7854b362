/*
 * A screen where the user types or scans an express number, picks a company and adds a remark,
 * then submits a tracking query. The "action" extra decides whether a back arrow or a history
 * button shows, and "scanquery" opens the scanner on its own. The scanner and the address book
 * both return through onActivityResult with an "option" extra. "scan" fills in the number and then
 * opens the address book, and "company" fills in the company name. buildQueryParams gathers the
 * inputs into requestParams for the scanner, and submitQuery resolves the company name to its code
 * before posting the query.
 */
package com.valratra.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbAppUtil;
import com.valratra.bean.ExpressCompanyModel;
import com.valratra.bean.QueryOrderRequest;
import com.valratra.courier.ExpressCompanyRegistry;
import com.valratra.main.base.BaseActivity;
import com.valratra.main.common.CommonUtils;
import com.valratra.main.common.Constants;
import com.valratra.main.request.RequestHelper;
import com.lidroid.xutils.util.LogUtils;

import java.net.URLEncoder;

/**
 * 查件页面
 */
public class QueryOrderTabActivity extends BaseActivity implements View.OnClickListener{

	private EditText queryNumberInput;

	TextView topRightButton;

	private TextView companyText;

	private EditText remarkInput;

	Intent pendingIntent;

	/**
	 * 从其他页面传入，标识从哪个页面跳转而来
	 */
	String action = "";

	/**
	 * 查询条件
	 */
	String userId ;

	String queryNumber;

	String remark;

	String companyCode;

	TranslateAnimation slideInAnimation;

	TranslateAnimation slideOutAnimation;

	MyAddrBookActivity addressBookActivity;

	Bundle requestParams;

	/**
	 * 扫描查件支持
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_query);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// action may become null here; every comparison puts the literal first, so a null
			// simply matches no case.
			this.action = extras.getString("action");
		}
		initViews();
		bindListeners();
		// The scanner opens 250 ms after creation rather than inside onCreate, and this screen
		// stays open to receive the scanned number, as with the scan button.
		if ("scanquery".equals(action)) {
			new Handler().postDelayed(new StartScanRunnable(this), 250);
		}
	}

	/**
	 * 初始化页面样式
	 */
	@SuppressWarnings("deprecation")
	public void initViews() {
		topRightButton = (TextView) findViewById(R.id.btn_top_right);
		topRightButton.setVisibility(View.VISIBLE);
		topRightButton.setOnClickListener(this);
		queryNumberInput = (EditText) findViewById(R.id.query_nu);

		ImageView backImg = (ImageView) findViewById(R.id.btn_top_back);
		companyText = (TextView) findViewById(R.id.query_com);
		remarkInput = (EditText) findViewById(R.id.query_remark);

		// When the screen is opened from elsewhere by hand or by scan, it shows a back arrow
		// instead of the history button.
		if ("handquery".equals(action) || "scanquery".equals(action)) {
			backImg.setVisibility(View.VISIBLE);
			topRightButton.setVisibility(View.GONE);
		} else {
			backImg.setVisibility(View.GONE);
			topRightButton.setVisibility(View.VISIBLE);
		}
		backImg.setOnClickListener(new FinishClickListener(this));
	}

	/**
	 * 接受外部的参数赋值
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Reads the launching intent on every resume, so a passed code rewrites the number field
		// each time the screen returns. If both codes are present, "scan_code" wins because it is
		// applied last.
		String voice_nu = getIntent().getStringExtra("voice_code");
		if (voice_nu != null && !"".equals(voice_nu)) {
			queryNumberInput.setText(voice_nu);
		}

		String scanNu = getIntent().getStringExtra("scan_code");
		if (scanNu != null && !"".equals(scanNu)) {
			queryNumberInput.setText(scanNu);
		}
	}

	/**
	 * 获取返回的扫描结果
     */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 200 with result 201 shows the query guide overlay instead of reading scan or
		// company data.
		if (requestCode == 200 && resultCode == 201) {
			View view = mInflater.inflate(R.layout.funcation_guide_one, null);
			ImageView imageView = (ImageView)view.findViewById(R.id.guide_img);
			imageView.setImageResource(R.drawable.query_guide);
			setOverlayView(view);
			try {
				attachOverlay();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (data != null) {
			final String option = data.getStringExtra("option");

			if ("scan".equals(option)) {
				String scanNu = data.getStringExtra("nu");
				LogUtils.v("Scan nu:" + scanNu);

				if (scanNu != null && !"".equals(scanNu)) {
					queryNumberInput.setText(scanNu);
					// The extra is removed once it has been applied.
					data.removeExtra("nu");
					// After a successful scan, the address book opens next.
					openAddressBook();
				}
			}

			if ("company".equals(option)) {
				String scanCom = data.getStringExtra("com");
				if (scanCom != null && !"".equals(scanCom)) {
					// The returned company code is shown as its display name.
					companyText.setText(ExpressCompanyRegistry.getCompanyName(scanCom));
					data.removeExtra("com");
				}
			}
		}
	}


	/**
	 * 初始化绑定页面的监听
	 */
	public void bindListeners() {
		this.findViewById(R.id.query_submit).setOnClickListener(this);
		this.findViewById(R.id.query_scan).setOnClickListener(this);
		this.findViewById(R.id.query_com).setOnClickListener(this);
		this.findViewById(R.id.choose_express).setOnClickListener(this);
		this.findViewById(R.id.delete_nu).setOnClickListener(this);
		this.findViewById(R.id.delete_com).setOnClickListener(this);

		((EditText) findViewById(R.id.query_nu)).addTextChangedListener(new NuTextWatcher(this));

		((TextView) findViewById(R.id.query_com)).addTextChangedListener(new ComTextWatcher(this));
	}


	/**
	 * 页面上的点击事件设置
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_top_right:
			CommonUtils.startActivity(activity, MyQueryOrderActivity.class, false);
			break;
		case R.id.query_scan:
			// The scanner is not opened without a network connection.
			if (!AbAppUtil.isNetworkAvailable(context)) {
				showToast(R.string.network_not_connected);
				return;
			}
			prepareScanParams();
			// The scanner gets the current inputs as extras under request code 1.
			CommonUtils.startActivityForResult(activity, ScanActivity.class, 1, requestParams, false);
			break;

		case R.id.delete_nu:
			((EditText) findViewById(R.id.query_nu)).setText("");
			break;
		case R.id.choose_express:
			openAddressBook();
			break;
		case R.id.query_com:
			openAddressBook();
		break;
		case R.id.delete_com:
			((TextView) findViewById(R.id.query_com)).setText("");
			break;
			
		case R.id.query_submit: 	
			if (!TextUtils.isEmpty(queryNumberInput.getText().toString())) {
			   try {
				submitQuery();
			   } catch (Exception ex) {
				ex.printStackTrace();
			}
			} else {
				showToast("请输入快递单号");
			}
            break;
		default:
			break;
		}
	}

	/**
	 * 打开通讯录页面
	 */
	private void openAddressBook() {
		// Offline mode is switched on before the address book opens.
		application.setOfflineMode(true);
		startActivityForResult(new Intent(activity, MyAddrBookActivity.class),1);
	}

	/**
	 * 准备扫描的请求参数
	 */
	final void prepareScanParams() {
		buildQueryParams(null);
	}
	
	/**
	 * Like prepareScanParams, but also stores the server response, and the given company
	 * overwrites the "com" key.
	 */
	final void prepareCompanyQuery(final String response, final String company) {
		buildQueryParams(response);
		requestParams.putString("com", company);
	}
	
	/**
	 * 创建请求扫描的参数
	 */
	private void buildQueryParams(final String response) {
		requestParams = new Bundle();
		requestParams.putString("userId", application.getCurrentUserId());
		queryNumber = queryNumberInput.getText().toString();
		
		// Number, company and remark are stored only when non-empty, so the scanner sees a missing
		// key rather than an empty string.
		if (queryNumber != null && !"".equals(queryNumber)) {
			requestParams.putString("nu", queryNumber);
		}
		companyCode = companyText.getText().toString();
		
		if (companyCode != null && !"".equals(companyCode)) {
			// resolveCompanyCode replaces the shown name with its code. An unknown name makes the
			// code null, and a null is what gets stored under "com".
			resolveCompanyCode();
			requestParams.putString("com", companyCode);
		}
		remark = remarkInput.getText().toString();
		
		if (remark != null && !"".equals(remark)) {
			requestParams.putString("remark", remark);
		}
		if (null != response) {
			requestParams.putString("response", response);
		}
	}
	
	/**
	 * Starts from null, so a name with no registry match leaves companyCode null.
	 */
	private void resolveCompanyCode() {
		companyCode = null;
			if (companyText.getText().toString() != null) {
				ExpressCompanyModel model = ExpressCompanyRegistry.findCompanyByName(companyText.getText().toString());
				if (model != null) {
					companyCode = model.getCode();
				}
			}
	}
	
	/**
	 * 提交查询请求
	 */
	private void submitQuery() throws Exception {
		// With no network nothing happens, and no message is shown.
		if (application.isNetworkAvailable()) {
			showProgress("正在查询,请稍候...");
			try {
				userId = application.getCurrentUserId();
				queryNumber = queryNumberInput.getText().toString();
				resolveCompanyCode();
				remark = remarkInput.getText().toString();
				// The remark is URL-encoded as UTF-8; the company code may still be null here.
				RequestHelper.postJson(new QueryOrderRequest(companyCode, queryNumber, URLEncoder.encode(remark,"utf-8")), Constants.KDGJCX_URL, 
							new QueryOrderCallback(this));
				
			} catch (Exception e) {
				// Here the progress dialog is hidden only when building or sending the request
				// fails.
				e.printStackTrace();
				hideProgress();
			}
		}
	}
	
	final void clearInputs() {
		companyText.setText("");
		queryNumberInput.setText("");
		remarkInput.setText("");
	}
}
