/*
 * Looks up places through the AMap PoiSearch service and lets the user pick one. onCreate reads
 * the coordinates and city from the launching intent, lets remote config values replace the
 * default search type and keyword, builds the views and starts a first search. searchPoi sends an
 * asynchronous query. onPoiSearched stores the returned items in poiItems and requests page 1 of
 * the list, and loadData builds the rows from poiItems, dropping repeated titles. Typing in the
 * filter box or using its editor action starts a new search, and tapping a row packs the place
 * into the result intent.
 */
package com.valratra.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.ab.view.titlebar.AbTitleBar;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.valratra.bean.ContentItem;
import com.valratra.main.adapter.ContentListAdapter;
import com.valratra.main.base.BasePullListViewActivity;
import com.valratra.main.common.JsonUtils;
import com.valratra.main.common.StringUtils;
import com.valratra.main.view.ClearEditText;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Searches points of interest near the given coordinates. On a tap it returns the chosen place as
 * JSON under the extra "result", and as the PoiItem under "poiitem", with RESULT_OK.
 */
public class LocationSearchActivity extends BasePullListViewActivity implements PoiSearch.OnPoiSearchListener {
	String keyword = "";
	String searchPoi = "";
	double longitude;
	double latitude;
	String city;
	List<PoiItem> poiItems;

	private PoiSearch.Query query;
	private PoiSearch poiSearch;

	ResultAdapter resultAdapter;

	ClearEditText filterEdit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.myround_location_search);

		AbTitleBar mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText(getString(R.string.location_search_title));
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarBackground(R.drawable.top_bg);
		mAbTitleBar.setTitleTextMargin(10, 0, 0, 0);
		mAbTitleBar.getTitleTextButton().setTextColor(getResources().getColor(R.color.white));
		mAbTitleBar.setLogoLine(R.drawable.line);

		closeKeyboardOnLoad = false;

		// Missing extras give 0 for both coordinates, so the 2000 m bound in searchPoi would then
		// be centered at latitude 0, longitude 0.
		longitude = this.getIntent().getDoubleExtra("lng", 0);
		latitude = this.getIntent().getDoubleExtra("lat", 0);
		city = this.getIntent().getStringExtra("city");
		
		// Remote config values; an empty or missing value keeps the defaults set below.
		String mpoi = MobclickAgent.getConfigParams(this, "search_poi");
		String search_keyword = MobclickAgent.getConfigParams(this, "search_keyword");
		LogUtils.e("---------mpoi-----------------"+mpoi);
		LogUtils.e("---------search_keyword-------"+search_keyword);
		
		// 默认的搜索类型
		searchPoi = getString(R.string.search_poi);
		if (!TextUtils.isEmpty(mpoi)) {
			searchPoi = mpoi;
		}
		
		// 默认的搜索关键字
		if (!TextUtils.isEmpty(search_keyword)) {
			keyword = search_keyword;
		}

		initViews();

		searchPoi(searchPoi);
	}

	private void initViews() {

		resultAdapter = new ResultAdapter(context);
		setRefreshMode(RefreshMode.PULLTOREFRESHCLEAR);
		bindAdapter(resultAdapter);

		statusView.setEmptyMessage(getString(R.string.notfound_round_info));
		// 禁止上拉加载
		listView.setPullLoadEnable(false);
		// 设置下拉刷新
		listView.setPullRefreshEnable(false);
		// 设置自动滚动到底部自动加载
		listView.setAutoPullLoadEnable(false);

		// 根据输入框输入值的改变来过滤搜索
		filterEdit = (ClearEditText) findViewById(R.id.filter_edit);
		// temp holds the latest text from onTextChanged. afterTextChanged searches with it only
		// when it is non-empty, so clearing the box starts no search and the list keeps its last
		// results.
		filterEdit.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// 当输入的内容不为空时，执行搜索
				if (!TextUtils.isEmpty(temp.toString())) {
					searchPoi(temp.toString());
				}
			}
		});

		listView.setOnItemClickListener(new OnItemClickListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
				@SuppressWarnings("rawtypes")
				ResultAdapter adapter = (ResultAdapter) ((HeaderViewListAdapter) adapterview.getAdapter()).getWrappedAdapter();

				// The list adapter is wrapped in a HeaderViewListAdapter with a header row before
				// the data, so click position 1 maps to item 0.
				int currentPostion = position - 1;
				List<ContentItem> listData = adapter.getItems();
				if (listData != null && listData.size() > currentPostion) {
					ContentItem item = listData.get(currentPostion);
					if (item != null && item.getContent() instanceof PoiItem) {
						PoiItem detailItem = (PoiItem) item.getContent();
						LogUtils.e(new StringBuilder().append("---------getSnippet--------" + " " + detailItem.getSnippet() + "---" + detailItem.getTitle()).toString());

						// cLongitude/cLatitude and lon/lat get the same coordinates, and all four
						// keys are left out when the item has no LatLonPoint. The postcode, area
						// code, snippet and title keys are always added.
						LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
						if (detailItem.getLatLonPoint() != null) {
							params.put("cLongitude", detailItem.getLatLonPoint().getLongitude());
							params.put("cLatitude", detailItem.getLatLonPoint().getLatitude());
							params.put("lon", detailItem.getLatLonPoint().getLongitude());
							params.put("lat", detailItem.getLatLonPoint().getLatitude());
						}
						params.put("addCode", detailItem.getPostcode());
						params.put("areaCode", detailItem.getAdCode());
						params.put("description", detailItem.getSnippet());
						params.put("infoAddress", detailItem.getTitle());
						params.put("tip", detailItem.getTitle());

						Intent result = new Intent();
						Bundle extras = new Bundle();
						extras.putString("result", JsonUtils.toJson(params));
						extras.putParcelable("poiitem", detailItem);
						result.putExtras(extras);
						LocationSearchActivity.this.setResult(Activity.RESULT_OK, result);
						LocationSearchActivity.this.finish();
					}
				}
			}
		});

		filterEdit.setOnEditorActionListener(new LocationSearchEditorListener(this));
	}

	@Override
	public List<ContentItem> loadData(String q, int page) throws Exception {
		List<ContentItem> resultList = new ArrayList<ContentItem>();
		if (poiItems != null && !poiItems.isEmpty()) {
			LogUtils.e(new StringBuilder().append("sourceDateList------------->").append(poiItems.size()).toString());
			Map<String, ContentItem> datas = new LinkedHashMap<String, ContentItem>();
			for (PoiItem poiItem : poiItems) {
				// 扩展为根据key来 渠重
				String uuid = StringUtils.formatTitle(poiItem.getTitle());
				if (!datas.containsKey(uuid)) {
					ContentItem item = new ContentItem(poiItem.getPoiId(), poiItem);
					datas.put(uuid, item);
				}
			}
			resultList.addAll(datas.values());
			Collections.reverse(resultList);
		}
		return resultList;
	}

	/**
	 * Starts a new asynchronous search that replaces query and poiSearch; results arrive in
	 * onPoiSearched. In the AMap Query constructor keyword is the search text and q the category,
	 * with 30 results per page and only page 0 requested. A non-empty q shows the progress dialog
	 * and limits the search to a 2000 m circle around the stored coordinates. An empty q searches
	 * by city only, with no dialog.
	 */
	protected void searchPoi(String q) {
		if (!TextUtils.isEmpty(q)) {
			showProgress(getString(R.string.loading));
		}
		LogUtils.e(new StringBuilder().append("city--=").append(city)
			.append("---keyWord=").append(keyword)
			.append("--------=").append(longitude)
			.append("================").append(latitude).toString());
		query = new PoiSearch.Query(keyword, q, city);
		query.setPageSize(30);
		query.setPageNum(0);
		poiSearch = new PoiSearch(this, query);

		if (!TextUtils.isEmpty(q)) {
			poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 2000));
		}
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// The dialog is hidden on every outcome, including for searches that never showed it.
		this.hideProgress();
		// rCode 0 is success, and 27 and 32 get their own messages. Any other code is appended to
		// the error_other text, for example error_other followed by 33.
		if (rCode == 0) {
			if (result != null && result.getQuery() != null) {// 搜索poi的结果
				poiItems = result.getPois();// 取得第一页的poiitem数据，页数从数字0开始
				requestPage(1);
			} else {
				showToast(R.string.no_result);
			}
		} else if (rCode == 27) {
			showToast(R.string.error_network);
		} else if (rCode == 32) {
			showToast(R.string.error_key);
		} else {
			showToast(new StringBuilder().append(getString(R.string.error_other)).append(rCode).toString());
		}
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail item, int rCode) {

	}

	/**
	 * Binds each ContentItem, whose content is cast to PoiItem, to a title and snippet row. The
	 * title goes through the same StringUtils.formatTitle that loadData uses as its de-duplication
	 * key.
	 */
	class ResultAdapter extends ContentListAdapter<ContentItem> {

		private int[] titleAndContentIds = new int[] { R.id.itemsTitle, R.id.itemsContent};

		public ResultAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = LocationSearchActivity.this.mInflater.inflate(R.layout.location_item_list, parent, false);
			}

			TextView valTitle = AbViewHolder.get(convertView, titleAndContentIds[0]);
			TextView valContent = AbViewHolder.get(convertView, titleAndContentIds[1]);

			ContentItem data = getItem(position);
			PoiItem str = (PoiItem) data.getContent();
			valTitle.setText(StringUtils.formatTitle(str.getTitle()));
			valContent.setText(str.getSnippet());

			return convertView;
		}
	}
}
