/*
 * Shows nearby couriers and branches around the user, either as markers on an AMap map or as a
 * distance-sorted list. Control flows from the map's location source into activate, which starts
 * location updates. onLocationChanged then calls searchPoi on the first fix or after a move of
 * more than 100 m. searchPoi finds one nearby POI, and onPoiSearched hands it to applyPoi, which
 * recenters the map and reloads both couriers and branches. A POI picked in LocationSearchActivity
 * enters the same way through applyPoi. Results land in the shared courierLocations and
 * branchLocations lists, which feed both the markers and loadData.
 */
package com.valratra.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.sliding.AbSlidingPlayView;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.valratra.EkdApplication;
import com.valratra.bean.BranchLocation;
import com.valratra.bean.CallAddCourier;
import com.valratra.bean.ContentItem;
import com.valratra.bean.CourierLocation;
import com.valratra.bean.OnlineParams;
import com.valratra.bean.RequestMarkCouriers;
import com.valratra.main.adapter.LocationAdapter;
import com.valratra.main.base.BasePhoneActivity;
import com.valratra.main.base.BasePullListViewActivity;
import com.valratra.main.common.CommonUtils;
import com.valratra.main.common.Constants;
import com.valratra.main.common.CompanyLogoResolver;
import com.valratra.main.common.DisplayOptions;
import com.valratra.main.common.PhoneUtils;
import com.valratra.main.common.PrefsUtils;
import com.valratra.main.common.StringUtils;
import com.valratra.main.request.RequestHelper;
import com.valratra.main.view.BranchInfoPopupWindow;
import com.valratra.main.view.CourierInfoPopupWindow;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.util.LogUtils;
import com.tencent.plus.DensityUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/*
 * get current location
 * long click on map to reload couriers and branches
 * List and Map Mode Changed
 * 
 */
public class NearActivity extends BasePhoneActivity implements View.OnClickListener,
		 	AMapLocationListener,
		 	AMap.OnMapLongClickListener,
			AMap.OnMarkerClickListener,
			LocationSource,
			PoiSearch.OnPoiSearchListener,
			BranchInfoPopupWindow.OnBranchSelectedListener,
			CourierInfoPopupWindow.OnCourierActionListener{
	/**
	 * City code of the last location fix; it scopes the POI query and is passed to the search
	 * screen. applyPoi does not change it.
	 */
	private String cityCode;
	private MapView mapView;
	private AMap aMap;
	/**
	 * Map callback set by activate and cleared by deactivate; while it is null, onLocationChanged
	 * treats every fix as a failure.
	 */
	public LocationSource.OnLocationChangedListener mListener;
	private String street;
	/**
	 * Fix that triggered the last POI search; while null, the next good fix always starts a
	 * search.
	 */
	private AMapLocation lastLocation;
	private String poiName;
	/**
	 * Bundle from onCreate, given to mapView.onCreate and reused in onPause.
	 */
	Bundle savedState;
	
	/**
	 * Adds the courier marker only once the avatar load ends. BitmapDescriptorFactory.fromView
	 * snapshots the view, so the picture is included when it arrived. A failed load still adds the
	 * marker, so a courier never goes missing because of its image.
	 */
	public class MarkerImageCallback extends com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack<ImageView>{
		private CourierLocation courierLocation;
		private View itemView;
		public MarkerImageCallback(CourierLocation courierLocation,
				View itemView) {
			super();
			this.courierLocation = courierLocation;
			this.itemView = itemView;
		}
		@Override
		public void onLoadCompleted(ImageView view, String url, Bitmap bitmap,
				com.lidroid.xutils.bitmap.BitmapDisplayConfig config, com.lidroid.xutils.bitmap.callback.BitmapLoadFrom from) {
			super.onLoadCompleted(view, url, bitmap, config, from);
			addMarkerFor(courierLocation, itemView);
		}
		@Override
		public void onLoadFailed(ImageView view, String url, Drawable error) {
			super.onLoadFailed(view, url, error);
			addMarkerFor(courierLocation, itemView);
		}
	};


	/* 当前地点*/
	double longitude, latitude;
	private final int requestCode = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_near);
		
		// Both loaders must exist before showAdBanner uses bitmapUtils and before courier markers
		// use imageUtils; onDestroy cancels both.
		this.bitmapUtils = DisplayOptions.bannerOptions(context);
		this.imageUtils = DisplayOptions.courierOptions(context);
		
		this.savedState = savedInstanceState;
		bindViews();
		
		// A banner failure is only logged, so the rest of the screen still gets set up.
		try {
			showAdBanner();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		adapter = new LocationAdapter(context);
		adapter.setListener(NearActivity.this);
		setRefreshMode(BasePullListViewActivity.RefreshMode.PULLTOREFRESHCLEAR);
		bindAdapter(adapter);
        statusView.setEmptyMessage(getString(R.string.not_found_courier_branch));
		// Paging is off: the list is rebuilt as one page from the in-memory lists, not fetched
		// page by page.
		listView.setPullLoadEnable(false); 
		listView.setPullRefreshEnable(false); 
		listView.setAutoPullLoadEnable(false);
		listView.setOnItemClickListener(new NearItemClickListener(NearActivity.this));

		receiver = new MyReceiver();
		IntentFilter intentFilter = new IntentFilter();
		// The "add" action carries a star change for a courier; the "make" action only closes an
		// open courier popup.
		intentFilter.addAction("com.valratra.main.action.add");
		intentFilter.addAction("com.valratra.main.action.make");
		// Only senders holding the app's signature permission reach it.
		registerReceiver(receiver, intentFilter, "com.valratra.main.permission.BROADCAST", null);
		
		setOverlayView(mInflater.inflate(R.layout.funcation_guide_one, null));
	}

	@Override
	public List<ContentItem> loadData(String keyword, int page) throws Exception {
		
		List<ContentItem> datas = new ArrayList<ContentItem>();
		// This runs on a pool thread while the search callbacks walk the lists on the UI thread:
		// sort copies, never the lists themselves.
		if(courierLocations != null){
			List<CourierLocation> couriers = new ArrayList<CourierLocation>(courierLocations);
			Collections.sort(couriers, new CourierDistanceComparator(NearActivity.this));
			for(CourierLocation needle : couriers){
				// Couriers are keyed by UUID, while branches below are keyed by loc id.
				ContentItem item = new ContentItem(needle.UUID, needle);
				datas.add(item);
			}
			LogUtils.e("------courierLocations---------" + couriers.size());
		}
		
		if(branchLocations != null){
			List<BranchLocation> branches = new ArrayList<BranchLocation>(branchLocations);
			Collections.sort(branches, new BranchDistanceComparator(NearActivity.this));
			for(BranchLocation needle : branches){
				ContentItem item = new ContentItem(needle.getLocId(), needle);
				datas.add(item);
			}
			LogUtils.e("------branchLocations---------" + branches.size());
		}
		
		return datas;
	}

	
	/**
	 * mapView.onCreate must get the saved bundle before getMap is called; the null check keeps
	 * setupMap to a single run here.
	 */
	private void bindViews() {
		findViewById(R.id.sliding_btn).setOnClickListener(this);
		findViewById(R.id.top_style).setOnClickListener(this);
		findViewById(R.id.map_location_layout).setOnClickListener(this);
		findViewById(R.id.list_location_layout).setOnClickListener(this);
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedState);

	
		if (aMap == null) {
			aMap = mapView.getMap();
			setupMap();
		}
		
	}
	
	/**
	 * setLocationSource has to be registered before setMyLocationEnabled(true), because enabling
	 * my-location is what makes the map call activate and start positioning. Marker clicks route
	 * to onMarkerClick.
	 */
	private void setupMap(){
		aMap.setLocationSource(this);// 设置定位监听
		aMap.setOnMapLongClickListener(this);
		UiSettings settings = aMap.getUiSettings();
		settings.setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		settings.setScaleControlsEnabled(true);// 设置默认伸缩按钮是否显示
		settings.setZoomControlsEnabled(true);// 设置默认缩放按钮是否显示
		settings.setScrollGesturesEnabled(true);// 设置地图是否可以手势滑动	
		settings.setZoomGesturesEnabled(true);// 设置地图是否可以手势缩放大小
		settings.setCompassEnabled(true);// 设置默认指南针是否显示
		// Starting zoom is 16; later jumps via moveCamera use 18.
		aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
		MyLocationStyle style = new MyLocationStyle();
		style.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
		aMap.setMyLocationStyle(style);
		aMap.addCircle(new CircleOptions()
				.radius(2).strokeColor(Color.BLUE)
				.fillColor(Color.argb(3, 1, 1, 150)).strokeWidth(0.1f));
		aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
		aMap.setOnMarkerClickListener(this);
	}
	
	/**
	 * Jumps without animation to zoom 18 on the target; the null check lets it run before the map
	 * exists.
	 */
	private void moveCamera(LatLng target){
		if(aMap != null)
			aMap.moveCamera(CameraUpdateFactory
					.newCameraPosition(new CameraPosition(target, 18, 0, 30)));
	
	}
	
	@Override
	public boolean onMarkerClick(com.amap.api.maps2d.model.Marker marker) {
		 if(marker == null)
	         return true;
	      
	        String info = marker.getTitle();
	        if(info == null || "".equals(info))
	        	return true;
	        else{
	        	String[] fs = info.split(",");
	          String item_type = fs[1];
	            String item = fs[0];
	            
		        if(item_type != null 
		        	&& item_type.equals("Courier")
		        	){
		        	
		        	int act = 0;
		    		for(int i = 0; i < courierLocations.size(); i++){
		    			if(item.equals(courierLocations.get(i).getLocId())){
		    				act = i;
		    				break;
		    			}
		    				
		    		}
			        courierPopup = new CourierInfoPopupWindow(NearActivity.this);
					courierPopup.setListener(this);
					courierPopup.showCouriers(courierLocations, act);
		    		int pwheight = ( DensityUtil.dip2px(activity, 52));
					courierPopup.showAtLocation((View) findViewById(R.id.ll_content),
		    			 	Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, pwheight);
					
					 // The guide screen opens once; the flag is saved right after starting it.
					 if(!PrefsUtils.getBooleanOrDefault(application, "guide", false)){
						 startActivity(new Intent(this,FunctionGuidePopuActivity.class));
						 PrefsUtils.putBoolean(context, "guide", true);
					 }
					
					
		    		return true;
		        }else if(item_type != null && item_type.equals("Branch")){
		        	
		    		int act = 0;
		    		for(int i = 0; i < branchLocations.size(); i++){
		    			if(item.equals(branchLocations.get(i).getLocId())){
		    				act = i;
		    				break;
		    			}
		    				
		    		}
		    		
		    		int pwheight = ( DensityUtil.dip2px(activity, 52));
		    		BranchInfoPopupWindow popup = new BranchInfoPopupWindow(this);
		    		popup.showBranches(branchLocations, act);
		    		
		    		popup.setOnBranchSelectedListener(this);
		    		popup.showAtLocation((View) findViewById(R.id.ll_content),
		    			 	Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, pwheight);
		    		
		    		 // Branches keep a separate guide flag, so each guide shows once on its own.
		    		 if(!PrefsUtils.getBooleanOrDefault(application, "guide_banch", false)){
						 startActivity(new Intent(this,FunctionGuidePopuActivity.class));
						 PrefsUtils.putBoolean(context, "guide_banch", true);
					 }
					
					
		    		return true;
		        }
	        }
	        
	        return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 1001 matches the request started from onClick; the chosen POI is applied just like
		// one found automatically.
		if(requestCode == 1001 && resultCode == RESULT_OK){
			Bundle b = data.getExtras();
			PoiItem poiItem = b.getParcelable("poiitem");
			if(poiItem != null)
				applyPoi(poiItem);
		}
	}
	
	/**
	 * 方法必须重写
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(mapView != null)
			mapView.onResume();
		
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onPause() {
		super.onPause();
		if(mapView != null){
			if(savedState != null)
				onSaveInstanceState(savedState);
			mapView.onPause();
		}
		
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(mapView != null)
			mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onDestroy() {
		// Cleanup order: map views, pending image loads, location updates (via deactivate), the
		// receiver, then the handler queue. Clearing the queue keeps delayed banner tasks and
		// branch marker messages from running after destroy.
		super.onDestroy();
		if(mapView != null)
			mapView.onDestroy();
		
		if(imageUtils != null)
			imageUtils.cancel();
		if(bitmapUtils != null)
			bitmapUtils.cancel();
		deactivate();
		
		if(receiver != null)
			unregisterReceiver(receiver);
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_style:
			toggleMapList(v);
			break;
		case R.id.map_location_layout:
		case R.id.list_location_layout:
			// The search screen gets the current centre and city code so its search starts from
			// here.
			Bundle bundle = new Bundle();
			bundle.putDouble("lng", longitude);
			bundle.putDouble("lat", latitude);
			bundle.putString("city", cityCode);
			CommonUtils.startActivityForResult(activity, LocationSearchActivity.class, 1001, bundle, false);
			break;
						
		default:
			break;
		}
	}

	/**
	 * Reads the visibility of ll_map to decide the direction. Switching to the list requests page
	 * 1, which refreshes it from the current data; switching back only changes visibility.
	 */
	private void toggleMapList(View v) {
		if(findViewById(R.id.ll_map).isShown()){
			((ImageView)v).setImageResource(R.drawable.selector_top_nearmap_btn);
			findViewById(R.id.ll_map).setVisibility(View.GONE);
			findViewById(R.id.ll_list).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_list).setAnimation(AnimationUtils.loadAnimation(NearActivity.this, R.anim.enteralpha));
			requestPage(1);
		}else{
			((ImageView)v).setImageResource(R.drawable.selector_top_nearlist_btn);
			findViewById(R.id.ll_map).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_map).setAnimation(AnimationUtils.loadAnimation(NearActivity.this, R.anim.enteralpha));
			findViewById(R.id.ll_list).setVisibility(View.GONE);
		}
	}
	


	/**
	 * Builds the marker view. The background depends on whether getDelicatedcourier is "1". The ad
	 * label shows only when infoType, infoTypeValue and content are all non-empty. With an image
	 * URL the marker is added later by MarkerImageCallback; otherwise it is added at once, so
	 * markers can appear out of order.
	 */
	void addCourierMarker(CourierLocation courier){
	
		View marker = mInflater.inflate(R.layout.courise_marker, null);
		if("1".equals(courier.getDelicatedcourier())){
			marker.setBackgroundResource(R.drawable.market_bg_f);
		}else{
			marker.setBackgroundResource(R.drawable.market_bg_n);
		}

		TextView userName = (TextView) marker.findViewById(R.id.marker_user_name);
		TextView userCompany = (TextView) marker.findViewById(R.id.marker_user_commpany);
    	TextView userAdvert = (TextView) marker.findViewById(R.id.marker_user_advert);
    	userName.setText(courier.getCourierName());
    	userCompany.setText(courier.getComName());
    	
    	ImageView userHead = (ImageView) marker.findViewById(R.id.marker_user_head);
    	if(!StringUtils.isEmpty(courier.infoType) && !StringUtils.isEmpty(courier.infoTypeValue) && !StringUtils.isEmpty(courier.content) ) {
    		userAdvert.setText(courier.infoTypeValue);
    		userAdvert.setVisibility(View.VISIBLE);
    	}else{
    		userAdvert.setVisibility(View.GONE);
    	}


    	if(!TextUtils.isEmpty(courier.imgUrl)){
    			
        	imageUtils.display(userHead, courier.imgUrl, new MarkerImageCallback(courier, marker));
    	}else{
    		addMarkerFor(courier, marker);
    	}
    				
	}
	
	
	/**
	 * onMarkerClick parses the title, and updateCourierState finds the marker again by its UUID
	 * snippet. The icon is centred on the point.
	 */
	private void addMarkerFor(CourierLocation courier, View marker){
		LatLng objLatLng = new LatLng(courier.getLat(),	courier.getLng());
		BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(marker);
		MarkerOptions markerOp = new MarkerOptions()
			.position(objLatLng)
			.icon(bitmapDescriptor)
			.title(courier.getLocId() + "," + "Courier")
			.anchor(0.5f, 0.5f);
		markerOp.snippet(courier.UUID);
		
		addMarker(markerOp);
	}

	
	/*
	 * 地图定位回调方法，首次定位或移动超过100米时搜索附近poi
	 */
	@Override
	public void onLocationChanged(AMapLocation location) {
		if (mListener != null && location != null && location.getAMapException().getErrorCode() == 0) {
			LogUtils.e("--------1-----------------");
	    	if(lastLocation != null){
				distanceMoved = AMapUtils.calculateLineDistance(
				        new LatLng(lastLocation.getLatitude(),lastLocation.getLongitude()),
						new LatLng(location.getLatitude(), location.getLongitude()));
				LogUtils.e("--------4-----------------" + distanceMoved + "");
	    	}
	    	if(lastLocation == null){
	    		
	    	    LogUtils.e("--------2-----------------" + distanceMoved + "");
	    		searchPoi(location);
	    	}else if(lastLocation != null && distanceMoved > 100){
	    		searchPoi(location);
	    		LogUtils.e("--------3-----------------" + distanceMoved + "");
	    	}
	    	
			mListener.onLocationChanged(location);// 显示系统小蓝点
		} else {
			hideProgress();
			if(location != null)
				LogUtils.e(" onLocationChanged   Location ERR:" + location.getAMapException().getErrorCode());
		}
	}
	
	/**
	 * 搜索定位点附近poi
	 * @param location
	 */
	protected void searchPoi(AMapLocation location) {
		// The fix becomes the new reference point before the search, so later moves are measured
		// from here.
		lastLocation = location;
		longitude = location.getLongitude();
		latitude = location.getLatitude();
		this.poiName = StringUtils.nullToEmpty(location.getPoiName());
		this.street = StringUtils.nullToEmpty(location.getStreet());
		
		this.cityCode = location.getCityCode();
		LogUtils.e("lng====" + longitude + "====lat==" + latitude + "=====poi=" + poiName + " street=" + street);
				
		//采用umeng的配置参数search_poi, 查找定位点附近的poi
		String searchPoi = MobclickAgent.getConfigParams(
				this, "search_poi");
		// The remote search_poi parameter wins; the string resource is used only when it is empty.
		if(StringUtils.isEmpty(searchPoi)){
			searchPoi = getString(R.string.search_poi);
		}
		PoiSearch.Query query = new PoiSearch.Query("", searchPoi, this.cityCode);// 第一个参数表示查询关键字，第二个参数表示poi的类型，第三个参数表示city
		// One result from page 0 within 1000 m of the fix: only a single POI is ever used.
		query.setPageSize(1);
		query.setPageNum(0);
		PoiSearch poiSearch = new PoiSearch(this, query);
		poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 1000));
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();
		
		// lastLocation and the coordinates both come from this fix, so this resets distanceMoved
		// to 0.
		distanceMoved = AMapUtils.calculateLineDistance(
		        new LatLng(lastLocation.getLatitude(),lastLocation.getLongitude()),
				new LatLng(latitude,longitude));
		
	}
	
	Bitmap markerIcon;
	
	/**
	 * Builds one branch marker using the company logo, with defaultBranchIcon as the fallback. The
	 * MarkerOptions go to the handler as what 1, so the marker can be added on the main thread
	 * whichever thread runs the task. Errors are logged and that branch gets no marker.
	 */
	class BranchMarkerTask implements Runnable{
			private BranchLocation branch;
			LatLng position = null;

			public void setBranch(BranchLocation branch){
				this.branch = branch;
			}
			
			@Override
			public void run() {
				if(branch != null){
					try {
						
						position = new LatLng(branch.getLat(), branch.getLng());
						final Bitmap btLogo = CompanyLogoResolver.getLogo(
								context,
								defaultBranchIcon, 
								branch.getBranchCom());
						
						MarkerOptions	markerOptioncp = new MarkerOptions()
							.position(position)
							.title(branch.getLocId() + ","  +"Branch")
							.icon(BitmapDescriptorFactory.fromBitmap(btLogo));

						Message msg = new Message();
	            		msg.what = 1;
	            		msg.obj = markerOptioncp;
	            		NearActivity.this.handler.sendMessage(msg);
		            
					} catch (Exception e) {
						LogUtils.e("branch  errr!!!!!!!!!!   " + e.getMessage());
						e.printStackTrace();
					}
				}
			}
			
		}

	
	/**
	 * 查找附近网点
	 */
	private void loadBranches(){
		// Cancels an earlier branch request and shows progress unless it is already showing. It
		// then clears every overlay on the map, courier markers included. applyPoi and
		// onMapLongClick call both loaders back to back, so both clears run before any async
		// result comes back.
		if(branchRequest != null)
			branchRequest.cancel();
		
		if(progressDialog != null && !progressDialog.isShowing()){
			progressDialog.setCancelable(false);
			showProgress(getString(R.string.loading2));
		}
		
		aMap.clear();
		// Branches get a new list, while couriers are cleared in place.
		branchLocations =  new ArrayList<BranchLocation>();
		branchRequest = RequestHelper.postWithParams(new RequestMarkCouriers(Double.toString(longitude),
				Double.toString(latitude), "500","5000"), 
			Constants.SEARCH_BOUND_BRANCH_URL, false,
			new BranchSearchCallback(NearActivity.this));
	}

	
	/**
	 * 查找附近快递员，并加入到地图上
	 */
	public void loadCouriers(){
		// Same pattern as loadBranches, but the request also sends poiName. The list is kept and
		// emptied, so other holders of the same list object see it empty.
		if(courierRequest != null)
			courierRequest.cancel();
		
		if(progressDialog != null && !progressDialog.isShowing()){
			progressDialog.setCancelable(false);
			showProgress(getString(R.string.loading2));
		}
		
		aMap.clear();
		if(courierLocations != null)
			courierLocations.clear();
		else
			courierLocations = new  ArrayList<CourierLocation>();

		courierRequest = RequestHelper.postWithParams(new RequestMarkCouriers(Double.toString(longitude),
				Double.toString(latitude), "500","", this.poiName), 
				Constants.SEARCH_BOUND_COURIER_URL, true,
			new CourierSearchCallback(NearActivity.this));

	}
	/**
	 * Null options are ignored; the map is obtained and set up here if it is still missing.
	 */
	void addMarker(MarkerOptions option){
		if(option != null){
			if(aMap == null){
				aMap = mapView.getMap();
				setupMap();
			}
			aMap.addMarker(option);
		}
			
	}

	HttpHandler<String> branchRequest = null;
	HttpHandler<String> courierRequest = null;
	
	List<CourierLocation> courierLocations;
	List<BranchLocation> branchLocations;
	Bitmap defaultBranchIcon;
	
	/**
	 * Extras must hold a serializable "courier" and a "state" string. The add action marks
	 * courierAdded and goes through onStarChanged to requestAddCourier.
	 */
	public class MyReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("com.valratra.main.action.add")){
				courierAdded = true;
				CourierLocation courier = (CourierLocation) intent.getExtras().getSerializable("courier");
				String state = intent.getExtras().getString("state");
				onStarChanged(courier, state);
			}else if(intent.getAction().equals("com.valratra.main.action.make")){
				if(courierPopup != null && courierPopup.isShowing())
					courierPopup.dismiss();
			}
		}
		
	}
	
	HttpHandler<String> addCourierRequest;

	/**
	 * Cancels an add still in flight, so only the latest star change is sent. courierTel is the
	 * courier id, which is also the number onCourierClick dials.
	 */
	private void requestAddCourier(CourierLocation courier,String sendType){
		if(addCourierRequest != null)
			addCourierRequest.cancel();
		
		CallAddCourier call = new CallAddCourier(courier.getCom(), sendType, courier.UUID, courier.getCourierId());
		call.courierName = courier.getCourierName();
		call.courierTel = courier.getCourierId();
		call.comName = courier.getComName();
			
		addCourierRequest = RequestHelper.postWithParams(call, Constants.ADD_COURIER_URL, true,
				new AddCourierCallback(NearActivity.this,courier, sendType));
	}
	
	/**
	 * Only markers on screen are searched. The first whose snippet equals the UUID is removed and
	 * re-added through addCourierMarker with the new state, so its background follows the "1"
	 * rule. A missing courier just drops the marker.
	 */
	void updateCourierState(String uuid, String state){
		if(aMap == null)
			return;
		
		for(Marker marker : aMap.getMapScreenMarkers()){
			String snippet = marker.getSnippet();
			String id = marker.getId();
			LogUtils.e("-----------snippet----" + id + "----------" + snippet);
			if(uuid.equals(snippet)){
				marker.remove();
				CourierLocation courier = findCourierByUuid(uuid);
				if(courier != null){
					courier.setDelicatedcourier(state);
					addCourierMarker(courier);
				}
				
				break;
			}
		}
		
		
	}
	
	/**
	 * Linear scan by UUID; returns null if none match.
	 */
	private CourierLocation findCourierByUuid(String uuid){
		for(CourierLocation courier : courierLocations){
			if(courier.UUID.equals(uuid))
				return courier;
		}
		
		return null;
	}

	CourierInfoPopupWindow courierPopup;
	LocationAdapter adapter;
	public LocationManagerProxy locationManager;
	public Marker selectedMarker;
	CourierLocation selectedCourier;
	MyReceiver receiver;
	boolean courierAdded = false;
	public BitmapUtils imageUtils;
	public BitmapUtils bitmapUtils;

	  /**
     * 定位监听
     */
    @Override
	public void onLocationChanged(Location location){
		
	}
    
	private Handler handler = new NearMarkerHandler(this);
	
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		
	    mListener = listener;
		if (locationManager == null) {
			showProgress(getString(R.string.location_loading));
			locationManager = LocationManagerProxy.getInstance(this);
			/*
			 * 第一个参数是定位provider，第二个参数是时间间隔（毫秒），第三个参数距离间隔单位是米，第四个参数是定位监听者
			 */
			locationManager.requestLocationData(
					"lbs", 20000, 10, this);
			
		}
	}

	@Override
	public void deactivate() {
		mListener = null;
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destroy();
		}
		locationManager = null;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}
	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	/**
	 * Metres between lastLocation and the newest fix, compared against 100 in onLocationChanged.
	 */
	float distanceMoved = 0;

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail item, int rCode) {
		
	}

	@Override
	public void onPoiSearched(PoiResult result, int rcode) {
		hideProgress();
		if (rcode == 0) {
			if (result != null && result.getQuery() != null) {// 搜索poi的结果
				ArrayList<PoiItem> poiItems = result.getPois();
				if(poiItems.isEmpty())
					return;
				applyPoi(poiItems.get(0));
				// 取得第一页的poiitem数据，页数从数字0开始
			} else {
				showToast(R.string.no_result);
			}
		} 
	}

	/**
	 * Snippet becomes the street and title the place name. Coordinates move to the POI before the
	 * camera jump and both reloads. An empty name is shown, and sent with the courier request, as
	 * "暂无".
	 */
	private void applyPoi(PoiItem poiItem) {
		this.street = StringUtils.nullToEmpty(poiItem.getSnippet());
		this.poiName = StringUtils.nullToEmpty(poiItem.getTitle());
		this.latitude = poiItem.getLatLonPoint().getLatitude();
		this.longitude = poiItem.getLatLonPoint().getLongitude();
		
		moveCamera(new LatLng(latitude,longitude));
		
		if(TextUtils.isEmpty(poiName))
			poiName = "暂无";
		String loc = getString(R.string.receive_addr) + poiName;
		((TextView)findViewById(R.id.map_location_text)).setText(loc);
		((TextView)findViewById(R.id.list_location_text)).setText(loc);
		//加载快递员
		loadCouriers();
		//加载网点
		loadBranches();
	}

	
	/* 显示广告*/
	public void showAdBanner() throws Exception{
		// Needs all of the following: the app switch on, online params present, this channel
		// listed, ad_item_state "1", and the image, link and param collections non-null. A numeric
		// "height" overrides the view height. The banner shows after 3 s and hides after "time"
		// seconds, 8 by default; both delays count from now, so "time" of 5 means 5000 ms. Titles
		// are optional per index.
		if(!AppConfig.enabled) {
			return;
		}
		
		Animation biz_animIn = AnimationUtils.loadAnimation(context,R.anim.common_bar_in);
		Animation biz_animOut = AnimationUtils.loadAnimation(context,R.anim.common_bar_out);
		OnlineParams params = EkdApplication.getInstance().getOnlineParams();
		if (params!=null&&params.ad_channels!=null&&params.ad_channels.contains(application.getChannel())&&params.ad_item_state.equals("1")) { //广告展开

			if(params.ad_item_imgs != null
					&& params.ad_item_links !=  null
					&& params.ad_item_params != null){

				final AbSlidingPlayView mAbSlidingPlayView = (AbSlidingPlayView) findViewById(R.id.mAbSlidingPlayView);
				RelativeLayout.LayoutParams vLp = (RelativeLayout.LayoutParams) mAbSlidingPlayView.getLayoutParams();
				String height = params.ad_item_params.get("height");
				if(!TextUtils.isEmpty(height) && StringUtils.isNumeric(height))
					vLp.height = Integer.parseInt(height);
				mAbSlidingPlayView.setLayoutParams(vLp);
				mAbSlidingPlayView.setOnTouchListener(new NearTouchBlocker(NearActivity.this));
				try {
					handler.postDelayed(new ShowSlidingViewRunnable(NearActivity.this, mAbSlidingPlayView,biz_animIn), 3000);
					
					long showTime = 1000 * 8;//默认8秒
					String tt =params.ad_item_params.get("time");
					if(!TextUtils.isEmpty(tt) && StringUtils.isNumeric(tt))
						showTime = 1000 * Integer.parseInt(tt);
					handler.postDelayed(new HideAndAnimateTask(NearActivity.this, mAbSlidingPlayView, biz_animOut), showTime);
					mAbSlidingPlayView.setNavHorizontalGravity(Gravity.RIGHT);
					
					for (int i = 0; i < params.ad_item_imgs.size(); i++) {
						View mPlayView = mInflater.inflate(R.layout.play_view_item, null);
						// 取得控件
						ImageView mPlayImage = (ImageView) mPlayView.findViewById(R.id.mPlayImage);
						bitmapUtils.display(mPlayImage, params.ad_item_imgs.get(i));
						mAbSlidingPlayView.addView(mPlayView);
						
						// 简介
						TextView mPlayText = (TextView) mPlayView.findViewById(R.id.mPlayText);
						try {
							if(i < params.ad_item_titles.size() && !TextUtils.isEmpty(params.ad_item_titles.get(i)))
								mPlayText.setText(params.ad_item_titles.get(i));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					mAbSlidingPlayView.setOnItemClickListener(new NearBannerClickListener(NearActivity.this, params));
				} catch (Exception e) {
					e.printStackTrace();
					mAbSlidingPlayView.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onCourierClick(CourierLocation needle) {
		addReportCourier(needle.getCourierId(), needle.UUID);
		courierLocation = needle;
		if(PhoneUtils.isSimReady(activity)){
			callPlaced = true;
			PhoneUtils.callPhone(activity, needle.getCourierId());
		}else{
			showToast(getString(R.string.notfound_sim_info));
		}
		
	}

	@Override
	public void onStarChanged(CourierLocation courier, String sendType) {
		requestAddCourier(courier,sendType);
		
	}

	/**
	 * Selecting a courier in the popup only pans the map; nothing is reloaded.
	 */
	@Override
	public void onCourierSelected(CourierLocation needle) {
		moveCamera(new LatLng(needle.getLat(), needle.getLng()));
	}

	@Override
	public void onBranchSelected(BranchLocation needle) {
		moveCamera(new LatLng(needle.getLat(), needle.getLng()));
	}

	@Override
	public void onMapLongClick(LatLng latlng) {
		moveCamera(new LatLng(latitude, longitude));
		loadCouriers();
		loadBranches();
	}
}
