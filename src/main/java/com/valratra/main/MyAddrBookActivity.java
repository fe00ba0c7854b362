/*
 * Lists express companies from ExpressDatabaseHelper, sorted by ExpressCompanyComparator, in a
 * ListView backed by CompanyAdapter, beside a letter index bar. A floating letter overlay is added
 * to the WindowManager. The activity itself is handed to LetterChangeListener and
 * LetterScrollListener, and keeps the overlay, handler, hide task and letter tables in
 * package-visible fields. Title bar buttons 1001 and 1002 switch the adapter into and out of
 * checkable mode. The overlay is removed in onStop and re-added in onResume, and the database is
 * closed in onDestroy.
 */
package com.valratra.main;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.titlebar.AbTitleBar;
import com.valratra.bean.ExpressCompanyModel;
import com.valratra.courier.ExpressCompanyRegistry;
import com.valratra.main.adapter.CompanyAdapter;
import com.valratra.main.base.BaseActivity;
import com.valratra.main.common.ExpressDatabaseHelper;
import com.valratra.main.view.MyLetterListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class MyAddrBookActivity extends BaseActivity implements View.OnClickListener {
	protected View rootView;
	ListView bookListView;
	TextView letterOverlay;
	MyLetterListView letterListView;
	HideOverlayRunnable hideOverlayTask;
	Handler handler;
	WindowManager.LayoutParams overlayParams;
	/**
	 * Static, so it outlives this instance; onStop uses it to remove whichever overlay view was
	 * last added.
	 */
	static WindowManager windowManager;
	AbTitleBar titleBar;
	public static int selectedCount, maxCount;
	TextView rightSelectButton, rightCancelButton;
	/**
	 * 列表头部标题
	 */
	TextView listTitleView;
	protected ExpressDatabaseHelper companyStore;
	/** 字母对应的位置索引 */
	HashMap<String, Integer> letterIndexMap;
	/** 所有字母 */
	String[] sectionLetters;
	/** 选中的字母 */
	String selectedLetter;
	private CompanyAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.layout_mybook);

		titleBar = getTitleBar();
		titleBar.setLogo(R.drawable.button_selector_back);
		titleBar.setTitleBarBackground(R.drawable.top_bg);
		titleBar.setTitleTextMargin(10, 0, 0, 0);
		titleBar.getTitleTextButton().setTextColor(
				getResources().getColor(R.color.white));
		titleBar.setLogoLine(R.drawable.line);
		// Must run before initViews, which sets the visibility of rightSelectButton.
		addRightButtons(titleBar);

		// Created before initViews because loadCompanies reads from it; onDestroy closes it.
		companyStore = new ExpressDatabaseHelper(application);

		initViews();
		setListeners();
	}

	public void addRightButtons(AbTitleBar titleBar) {
		titleBar.clearRightView();
		rightSelectButton = new TextView(activity);
		rightSelectButton
				.setBackgroundResource(R.drawable.button_selector_start);

		rightCancelButton = new TextView(activity);
		rightCancelButton
				.setBackgroundResource(R.drawable.umeng_fb_tick_selector);
		titleBar.addRightView(rightSelectButton);
		titleBar.addRightView(rightCancelButton);
		rightCancelButton.setVisibility(View.GONE);
		rightSelectButton.setVisibility(View.GONE);
		// These ids are the cases in onClick. Both buttons start hidden, and initViews shows the
		// select button only when not in offline mode.
		rightCancelButton.setId(1002);
		rightSelectButton.setId(1001);

	}

	private void initViews() {
		if(application.isOfflineMode()){
			titleBar.setTitleText(getString(R.string.select_commpany_title));
		}else{
			titleBar.setTitleText(getString(R.string.link_title));
			rightSelectButton.setVisibility(View.VISIBLE);
		}
		bookListView = (ListView) findViewById(R.id.my_booklist);

		hideOverlayTask = new HideOverlayRunnable();
		handler = new Handler();

		listTitleView = (TextView) findViewById(R.id.my_booklist_title);

		loadCompanies();
		initLetterList();
	}

	private void loadCompanies(){
		List<ExpressCompanyModel> lstModels = companyStore.getAllExpressCompanies();
		List lstData = new ArrayList();
		for(ExpressCompanyModel m : lstModels){
			lstData.add(ExpressCompanyRegistry.toExpressCompany(m));
		}

		// The list is sorted first, then a fresh letter map and an array with one slot per company
		// are made. The first call gives them to a new adapter; later calls only swap the list in
		// the existing adapter.
		Collections.sort(lstData, new ExpressCompanyComparator(this));
		letterIndexMap = new HashMap<String, Integer>();
		sectionLetters = new String[lstData.size()];
		if (adapter == null) {
			adapter = new CompanyAdapter(lstData, this, this, letterIndexMap,
					sectionLetters, companyStore);
			bookListView.setAdapter(adapter);
		} else {
			adapter.setSourceList(lstData);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 初始化字母列表
	 */
	public void initLetterList() {
		addOverlay();

		letterListView = (com.valratra.main.view.MyLetterListView) findViewById(R.id.mc_letterlist);
		final int[] loc = new int[2];
		// The screen position read at this moment is passed on to LetterChangeListener.
		letterListView.getLocationOnScreen(loc);
		letterListView
				.setOnTouchingLetterChangedListener(new LetterChangeListener(
						this, loc));
	}

	private void setListeners() {
		rightSelectButton.setOnClickListener(this);
		rightCancelButton.setOnClickListener(this);

		bookListView.setOnScrollListener(new LetterScrollListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		// The application's notified flag triggers one reload and is cleared, so the next resume
		// does not reload again.
		if(application.isNotified()){
			loadCompanies();
			application.setNotified(false);
		}

		// Re-adds the overlay only when the current one was detached, for example by onStop.
		if (letterOverlay != null && letterOverlay.getParent() == null) {
			addOverlay();

		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// 移除对话框
		if (windowManager != null) {
			windowManager.removeViewImmediate(letterOverlay);
		}
	}

	/**
	 * 添加字母对话框
	 */
	private void addOverlay() {
		letterOverlay = (TextView) LayoutInflater.from(application).inflate(
				R.layout.bookadress_overlay, null);
		letterOverlay.setVisibility(View.INVISIBLE);

		// Wrap-content application window that takes neither focus nor touches, so input still
		// reaches the list below; it is translucent and anchored top-right.
		overlayParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);

		overlayParams.gravity = Gravity.TOP | Gravity.RIGHT;
		windowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		if (letterOverlay.getParent() == null)
			windowManager.addView(letterOverlay, overlayParams);
	}

	/** 隐藏字母对话框 */
	class HideOverlayRunnable implements Runnable {
		private HideOverlayRunnable() {}

		@Override
		public void run() {
			// Hides the letter overlay.
			letterOverlay.setVisibility(View.GONE);
		}
	}

	/**
	 * Only rows that currently exist as list children are changed; each one must be a LinearLayout
	 * containing express_check.
	 */
	public void setEditMode(boolean editMode) {
		if (bookListView != null) {
			int len = bookListView.getChildCount();
			for (int i = 0; i < len; i++) {
				LinearLayout itemLayout = (LinearLayout) bookListView
						.getChildAt(i);
				CheckBox checkBox = (CheckBox) itemLayout
						.findViewById(R.id.express_check);

				if (editMode) {
					itemLayout.findViewById(R.id.express_check).setVisibility(
							View.VISIBLE);
				} else {
					itemLayout.findViewById(R.id.express_check).setVisibility(
							View.GONE);
				}

			}
		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {

		// Cancel: if the adapter is checkable, the selected letter is cleared, sections are
		// rebuilt and checkable mode is left; then the buttons swap back and the list redraws.
		case 1002:
			CompanyAdapter adapter = (CompanyAdapter) bookListView
					.getAdapter();
			if (adapter != null) {
				if (adapter.isCheckable()) {
					selectedLetter = null;

					adapter.rebuildSections();

					adapter.setCheckable(false);
				}
			}
			rightSelectButton.setVisibility(View.VISIBLE);
			v.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
			break;
		// Select: puts the adapter into checkable mode, shows the cancel button and hides this
		// one.
		case 1001:

			CompanyAdapter adapter1 = (CompanyAdapter) bookListView
					.getAdapter();
			if (adapter1 != null) {
				adapter1.setCheckable(true);
			}
			rightCancelButton.setVisibility(View.VISIBLE);
			v.setVisibility(View.GONE);
			adapter1.notifyDataSetChanged();
			break;

		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		// Closes the database before the base class tears down.
		companyStore.closeDatabase();
		super.onDestroy();
	}
}
