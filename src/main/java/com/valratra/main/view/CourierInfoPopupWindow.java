/*
 * Shows couriers in a popup as pages of a ViewPager. The constructor inflates the popup layout and
 * creates one image loader. showCouriers then builds a CourierItemView for every courier and calls
 * bind on it. It keeps only the pages that bound without error, and keeps their couriers in a
 * second list at the same indices. It then installs a new adapter and a page-change listener.
 * updateCurrentStar depends on those two lists, so it does nothing until showCouriers has run.
 * Clicks inside a page go to listener classes, which each get the page and its courier.
 */
package com.valratra.main.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valratra.bean.CourierLocation;
import com.valratra.main.NearActivity;
import com.valratra.main.R;
import com.valratra.main.common.DisplayOptions;
import com.valratra.main.common.StringUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.util.LogUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Popup that pages through couriers in a ViewPager. Each page is a CourierItemView, built once per
 * showCouriers call.
 */
public class CourierInfoPopupWindow extends PopupWindow {
	
	private ViewPager viewPager;
	
	NearActivity activity;
    com.lidroid.xutils.http.HttpHandler<String> requestCallback;
    
    
	View root ;
	/**
	 * Page views; the same list object is handed to the adapter, so both see the same pages.
	 */
	List<View> itemViews;
	/**
	 * Couriers that got a page, at the same index as their view in itemViews.
	 */
	List<CourierLocation> couriers;
	BitmapUtils bitmapUtils;
	
	/**
	 * Public, and also reachable through getListener and setListener.
	 */
	public OnCourierActionListener listener;
	
	CourierPagerAdapter pagerAdapter ;
	
	int currentPosition;
	
	public CourierInfoPopupWindow(NearActivity ctx) {
		super(ctx );
		this.activity = ctx;
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		// Inflated once; showCouriers looks up the pager inside this same root on every call.
		root = inflater.inflate(R.layout.courier_popu,null);
		setContentView(root);
		
		// FILL_PARENT is the older name for MATCH_PARENT, so the popup spans the full width.
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true); // 获取焦点
		// 设置popupwindow 的进入退场动画
		setAnimationStyle(R.style.PopupAnimation);
		// A non-null background lets outside taps and the back key dismiss the popup on older
		// Android versions. Without it, setOutsideTouchable has no effect there.
		setBackgroundDrawable(new BitmapDrawable());
		// 设置点击窗口外边窗口消失
		setOutsideTouchable(true);
			
		// One image loader, shared by every CourierItemView; bind uses it for the logo.
		bitmapUtils =  DisplayOptions.courierOptions(activity);

	}


	/**
	 * 该快递员popu的入口
	 * 
	 * @param couriers
	 * @param position
	 */
	public void showCouriers( List<CourierLocation> couriers, int position) {	
		
		// Holds the couriers that got a page, so page indices match it.
		this.couriers = new ArrayList<CourierLocation>();
		
		viewPager = (ViewPager) root.findViewById(R.id.viewpager);    
		// Keeps up to three pages on each side attached, so nearby prebuilt views stay in the
		// pager while swiping.
		viewPager.setOffscreenPageLimit(3);
		
		// Rebuilt on every call; the previous page views and adapter are dropped.
		itemViews = new ArrayList<View>();
		
		// A failed bind shifts later pages down by one, so position is lowered for each failure
		// before it. Example: with 5 couriers, position 3 and a failure at index 1, position
		// becomes 2 and still points at the same courier.
		for(int i=0; i<couriers.size(); i++ ){
			
			// Every page gets the shared loader; this is the only constructor that sets it.
			CourierItemView itemView = new CourierItemView(activity, bitmapUtils);
			// A courier whose bind throws gets no page, and the exception is only printed.
			try {
				itemView.bind(couriers.get(i));
				
				itemViews.add(itemView) ;
				// Added right after the view, so the two lists always have the same length.
				this.couriers.add(couriers.get(i));
			} catch (Exception e) {
				
				e.printStackTrace();
				if (i < position) position--;
			} 
		}
		// 设置viewpager的adapter
		pagerAdapter = new CourierPagerAdapter(itemViews);
		viewPager.setAdapter(pagerAdapter);
		
		// The page-change listener is attached after this jump, so on the first call the starting
		// page does not reach onCourierSelected.
		viewPager.setCurrentItem(position);

		// Gets the filtered list, so its indices match the pager's pages.
		viewPager.setOnPageChangeListener(new CourierPageChangeListener(this, this.couriers));
 
	}
	
	/* 
	 *   更新到收藏的快递员
	 */
	public void updateCurrentStar(CourierLocation courierLocation) throws Exception{
		
		// Copies the flag from courierLocation onto the courier at the current page and redraws
		// that page's star. Does nothing before showCouriers has run, or when the page index is
		// past the built views.
		if ( viewPager!=null && itemViews!=null  ) {
			
			int currentPosition = viewPager.getCurrentItem();
			
			if(currentPosition<itemViews.size()){
			View courierItemView = itemViews.get(currentPosition);
			
			TextView courierStar = (TextView) courierItemView.findViewById(R.id.courier_star);
			
			if(couriers!=null){
				// couriers and itemViews grow together, so an index valid for itemViews is valid
				// here.
				couriers.get(currentPosition).setDelicatedcourier(courierLocation.getDelicatedcourier());
			}
			
			// "1" selects the filled m_add_f drawable; any other value, null included, selects
			// m_add. This is the same rule bind uses.
			if ("1".equals( courierLocation.getDelicatedcourier())) {

				courierStar.setBackgroundResource(R.drawable.m_add_f);
			} else {
				courierStar.setBackgroundResource(R.drawable.m_add);
			}
			}
		} 
		
	}
	
	public OnCourierActionListener getListener() {
		return listener;
	}

	public void setListener(OnCourierActionListener listener) {
		this.listener = listener;
	}


	/**
	 * One courier page. It inflates courier_popu_info once and is filled in by bind.
	 */
	@SuppressLint("NewApi")
	class CourierItemView extends LinearLayout{
		
		// 外部弹窗的引用，供点击监听器使用
		final CourierInfoPopupWindow popup = CourierInfoPopupWindow.this;
		
		/**
		 * The inflated courier_popu_info root; bind finds every field inside it.
		 */
		View itemRoot;
		
		BitmapUtils bitmapUtils;
		
		public CourierItemView(Context context) {
			super(context);  
			initView(context);
		}
		 
		/**
		 * Only this constructor sets bitmapUtils, which bind needs for the logo; the others leave
		 * it null.
		 */
		public CourierItemView(Context context ,BitmapUtils bitmapUtils) {
			super(context);
			// initView runs before the field assignment; this is safe because initView does not
			// use bitmapUtils.
			initView(context);
			this.bitmapUtils = bitmapUtils;
		}
		 
		 public CourierItemView(Context context, AttributeSet attrs) {
		        super(context, attrs);
		        initView(context);
		    }
		    
		// 初始化
		 public CourierItemView(Context context, AttributeSet attrs, int defStyle) {
		        super(context, attrs, defStyle);
		        initView(context);
		    }

		public void initView(Context context) {

			// Inflated without a parent, so addView supplies the layout params: full width and
			// wrapped height.
			itemRoot = LayoutInflater.from(context).inflate(
					R.layout.courier_popu_info, null);
			addView(itemRoot, new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		}
		
		/**
		 * Fills every field from courierLocation and wires the three click targets. Exceptions
		 * pass up to showCouriers, which then leaves this page out.
		 */
		public void bind(final CourierLocation courierLocation) throws Exception {

			LogUtils.e("-------setcourier-----------" + courierLocation.getComName()+"-------------"+courierLocation.getDelicatedcourier());
			final ImageView imageView=(ImageView)itemRoot.findViewById(R.id.courie_logo);
			
			// If bitmapUtils is null this throws a NullPointerException, and showCouriers then
			// drops the page.
			bitmapUtils.display(imageView, courierLocation.imgUrl);
			
			TextView courierName = (TextView)itemRoot.findViewById(R.id.courie_name_txt);
			TextView courierCount = (TextView)itemRoot.findViewById(R.id.courire_count);
			TextView courierComname = (TextView)itemRoot.findViewById(R.id.courier_comname);
			
			final TextView courierAdvert = (TextView)itemRoot.findViewById(R.id.courie_advert);
			final RatingBar courierBar = (RatingBar)itemRoot.findViewById(R.id.courie_bar);
			// The top of the rating range is set to 5, the same value the score is capped at
			// below.
			courierBar.setMax(5);
			TextView courierDistance = (TextView)itemRoot.findViewById(R.id.courie_distance);
			TextView courierContainer = (TextView)itemRoot.findViewById(R.id.courie_container);
			LinearLayout courierTelephone = (LinearLayout)itemRoot.findViewById(R.id.courie_telephone);
			
			// The advert shows infoTypeValue, but only when infoType, infoTypeValue and content
			// are all non-empty.
			if(StringUtils.isEmpty(courierLocation.infoType) || StringUtils.isEmpty(courierLocation.infoTypeValue) || StringUtils.isEmpty(courierLocation.content)){
				courierAdvert.setVisibility(View.GONE);
			}else{
				courierAdvert.setText(courierLocation.infoTypeValue);
				courierAdvert.setVisibility(View.VISIBLE);
			}
			
			TextView courierStar = (TextView) itemRoot.findViewById(R.id.courier_star);

			if ("1".equals( courierLocation.getDelicatedcourier())) {

				courierStar.setBackgroundResource(R.drawable.m_add_f);
			} else {
				courierStar.setBackgroundResource(R.drawable.m_add);
			}
			
			courierName.setText(courierLocation.getCourierName());
			// The courier_count string resource is a format pattern that receives orderNu.
			courierCount.setText(String.format(activity.getString(R.string.courier_count), courierLocation.orderNu));//配送数量
			courierComname.setText(courierLocation.getComName());
			
			DecimalFormat fnum2 = new DecimalFormat("##0.00");
			// Divides by 1000 and keeps two decimals before "km" is appended, e.g. 1234 becomes
			// "1.23" and 500 becomes "0.50".
			String distance = fnum2.format(courierLocation.getDistance() / 1000.0F);

			//距离
			courierDistance.setText(distance+"km");
			
			// Worked values: "3.7" rates 3.7, "0.6" truncates to 0 and so rates 5, "8" is capped
			// at 5. Null or unparsable text throws and leaves 0.
			float aver = 0;
			try{
			    aver = Float.valueOf(courierLocation.averageScore);
			    if((int)aver == 0){
				aver = 5;
			    }
			    if(aver > 5){
				aver = 5;
			    }
			}catch(Exception e){
			    
			}
			courierBar.setRating(aver);
			//配送范围
			if(TextUtils.isEmpty(courierLocation.scopeOfDelivery)){
				// Writes the placeholder into the courier object itself, so it travels with that
				// object to the detail screen.
				courierLocation.scopeOfDelivery = "暂无";
			}
			courierContainer.setText(courierLocation.scopeOfDelivery);

			// Each click target gets its own listener object holding this page and the courier it
			// shows.
			courierTelephone.setOnClickListener(new CourierItemClickListener(this, courierLocation));
			
			//收藏

			courierStar.setOnClickListener(new StarClickListener(this, courierLocation, courierStar));

			// Taps on the item that the telephone or star views do not take open the detail
			// screen.
			itemRoot.setOnClickListener(new DetailClickListener(this, courierLocation));
		}
	}

	/**
	 * 
	 * viewpager adapter
	 * 
	 */
	public class CourierPagerAdapter extends PagerAdapter {

		private int pendingResetCount = 0;

		/**
		 * The same list object as the popup's itemViews; the page count follows its size.
		 */
		public List<View> views;

		public CourierPagerAdapter(List<View> views) {
			this.views = views;
		}

		/**
		 * Pages are the prebuilt views themselves, so destroying only detaches them;
		 * instantiateItem attaches the same instance again later.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public void finishUpdate(View view) {
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position), 0);
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// An identity check is enough because instantiateItem returns the page view as its
			// key.
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			// Each pending reset makes one call report POSITION_NONE, which forces the pager to
			// rebuild that page; otherwise pages keep their place.
			if (pendingResetCount > 0) {
				pendingResetCount--;
				return POSITION_NONE;
			} else {
				// With no reset pending, the base class answer keeps existing pages where they
				// are.
				return super.getItemPosition(object);
			}
		}
	}

	/**
	 * 快递员弹窗的回调接口
	 */
	public  interface OnCourierActionListener{
		
		/**
		 * Receives the courier of the page whose telephone area was tapped.
		 */
		void onCourierClick(CourierLocation courierLocation);
		
		/**
		 * type is the value the star was just switched to, "1" or "0".
		 */
		void onStarChanged(CourierLocation courierLocation,String type);
		
		/**
		 * Called with the courier of each page the user settles on.
		 */
		void onCourierSelected(CourierLocation courierLocation);
	}
	
}
