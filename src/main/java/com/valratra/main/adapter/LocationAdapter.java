/*
 * Binds a mixed list where each ContentItem holds either a CourierLocation or a BranchLocation.
 * Every row view carries both a courier container and a branch container. getView shows one and
 * hides the other according to the content's type, reusing the views cached in LocationViewHolder
 * through the row's tag. Courier rows route phone-icon taps through CourierCallListener to the
 * listener given to setListener.
 */
package com.valratra.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valratra.bean.BranchLocation;
import com.valratra.bean.ContentItem;
import com.valratra.bean.CourierLocation;
import com.valratra.main.R;
import com.valratra.main.common.CompanyLogoResolver;
import com.valratra.main.common.DisplayOptions;
import com.valratra.main.common.StringUtils;
import com.valratra.main.view.CourierInfoPopupWindow.OnCourierActionListener;
import com.lidroid.xutils.BitmapUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 快递员及网点列表适配器
 * 
 */
public class LocationAdapter extends ContentListAdapter<ContentItem> {

	/**
	 * Read by CourierCallListener at tap time, so a listener set after binding still gets taps;
	 * while it is null, taps are ignored.
	 */
	OnCourierActionListener listener;

	public LocationAdapter(Context context) {
		super(context);
		imageLoader = DisplayOptions.courierOptions(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Object item = this.getItem(position).getContent();

		LocationViewHolder container;
		// 如果缓存convertView为空，则需要创建View
		if (convertView == null) {
			container = new LocationViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_courier_list, null);

			container.companyContainer = (LinearLayout) convertView
					.findViewById(R.id.ll_express_courier);
			container.logo = (ImageView) convertView
					.findViewById(R.id.express_logo);
			container.nameView = (TextView) convertView
					.findViewById(R.id.express_name);
			container.distanceView = (TextView) convertView
					.findViewById(R.id.express_distance);
			container.courierNameView = (TextView) convertView
					.findViewById(R.id.courier_name);
			container.scopeView = (TextView) convertView
					.findViewById(R.id.express_scope);
			container.phoneIcon = (ImageView) convertView
					.findViewById(R.id.express_telephone);
			
			container.orderCountView = (TextView) convertView
					.findViewById(R.id.courier_count);
		
			container.speedView = (TextView) convertView
					.findViewById(R.id.courier_speed);
			
			container.ratingBar = (RatingBar) convertView.findViewById(R.id.courie_bar);
			
			container.advertView = (TextView)  convertView
					.findViewById(R.id.courie_advert);

			
			container.branchContainer = (LinearLayout) convertView
					.findViewById(R.id.ll_express_branch);
			container.branchLogo = (ImageView) convertView
					.findViewById(R.id.branch_express_logo);
			container.branchPhoneView = (TextView) convertView
					.findViewById(R.id.branch_express_phone);
			container.branchPersonView = (TextView) convertView
					.findViewById(R.id.branch_express_person);
			container.branchDistanceView = (TextView) convertView
					.findViewById(R.id.branch_express_distance);
			container.branchAddrView = (TextView) convertView
					.findViewById(R.id.branch_express_addr);
			container.branchNameView = (TextView) convertView
					.findViewById(R.id.branch_name);
			convertView.setTag(container);
		} else {
			container = (LocationViewHolder) convertView.getTag();
		}

		// Content of any other type, or null content, leaves the row's views as they were last
		// bound.
		if (item != null) {
			if (item instanceof CourierLocation) {
				// Both containers are set on every bind, because a recycled row may have shown the
				// other kind.
				container.companyContainer.setVisibility(View.VISIBLE);
				container.branchContainer.setVisibility(View.GONE);
				CourierLocation co = (CourierLocation) item;
				
				imageLoader.display(container.logo, co.imgUrl);
				container.distanceView
						.setVisibility(View.VISIBLE);
				container.nameView.setText(co
						.getComName());

				container.courierNameView
						.setText(co.getCourierName());
				String scopeofdelivery = co.getScopeofdelivery();
				if(TextUtils.isEmpty(scopeofdelivery)) {
					scopeofdelivery = "暂无";
				}
				container.scopeView.setText(scopeofdelivery);
				// The parsed averageScore is capped at 5, and a value whose integer part is 0
				// counts as 5. So "0.6" shows 5 stars, "3.5" shows 3.5 and "7" shows 5. A null or
				// unparsable value throws inside the try and leaves 0.
				float score = 0;
				try {
					score = Float.valueOf(co.averageScore);
					if((int)score == 0) {
						score = 5.0f;
					}
					if(score > 5.0f) {
						score = 5.0f;
					}
				} catch (Exception e) {
				}
				container.ratingBar.setRating(score);
				// The distance is divided by 1000 and printed with two decimals, so 2500 gives
				// "2.50km" and 50 gives "0.05km".
				DecimalFormat format = new DecimalFormat("##0.00");
				String distanceStr = format.format(co
						.getDistance() / 1000f);
				container.distanceView
						.setText(distanceStr + "km");
				
				container.orderCountView.setText("接单次数" + co.orderNu + "单");
				
				// The default is written back into the item, so later binds and any other user of
				// this object see "0".
				if(StringUtils.isEmpty(co.acceptTime)) {
					co.acceptTime = "0";
				}
				container.speedView.setText(co.acceptTime + "min/单");
				
				container.phoneIcon
				.setOnClickListener(new CourierCallListener(this, co));
				
				// The advert line needs infoType, infoTypeValue and content all to be non-empty,
				// but only infoTypeValue is shown.
				if(!StringUtils.isEmpty(co.infoType) && !StringUtils.isEmpty(co.infoTypeValue) && !StringUtils.isEmpty(co.content)) {
					container.advertView.setText(co.infoTypeValue);
					container.advertView.setVisibility(View.VISIBLE);
				} else {
					container.advertView.setVisibility(View.GONE);
				}
				
			} else if (item instanceof BranchLocation) {
				container.companyContainer.setVisibility(View.GONE);
				container.branchContainer.setVisibility(View.VISIBLE);
				BranchLocation bo = (BranchLocation) item;
				// The logo is set only for a nonzero resource id. Otherwise the layout's default
				// logo shows.
				container.branchLogo.setImageResource(R.drawable.commpany_icon);
				if (!TextUtils.isEmpty(bo.getBranchCom())) {
					int res = CompanyLogoResolver.getLogoResId(context.getResources(),
							bo.getBranchCom());
					if (res != 0) {
						container.branchLogo.setImageResource(res);
					}
				}
				DecimalFormat format = new DecimalFormat("##0.00");
				// Branch distance uses the same divide-by-1000, two-decimal format, computed in
				// double.
				String distanceStr = format.format(bo.getDistance() / 1000.0);
				container.branchDistanceView.setText(distanceStr + "km");
				container.branchPersonView.setText(bo.getLinkman());
				container.branchAddrView.setText(bo.getAddress());
				// Mobile numbers come first, then landline numbers, joined with "/". Two mobiles
				// and one landline give "m1/m2/l1", and no numbers give an empty string.
				List<String> phones = new ArrayList<String>();
				phones.addAll(StringUtils.splitPhones(bo.getMobilePhone()));
				phones.addAll(StringUtils.splitPhones(bo.getPhone()));
				String pStr = "";
				for (int i = 0; i < phones.size(); i++) {
					if (i != phones.size() - 1) {
						pStr += phones.get(i) + "/";
					} else {
						pStr += phones.get(i);
					}
				}
				container.branchPhoneView.setText(pStr);
				container.branchNameView.setText(bo.getBranchName());
			}
		}

		return convertView;
	}

	/**
	 * View references for both row kinds, built once when a row is inflated and kept as its tag.
	 */
	class LocationViewHolder {

		LinearLayout companyContainer;
		
		LinearLayout branchContainer;

		ImageView logo;

		TextView nameView;
		TextView distanceView;
		TextView courierNameView;
		TextView scopeView;
		ImageView phoneIcon;
		TextView orderCountView;
		TextView speedView;
		RatingBar ratingBar;
		TextView advertView;

		/** 网点信息 */
		/** The logo. */
		ImageView branchLogo;

		/** The name. */
		TextView branchNameView;

		/** The phone. */
		TextView branchPhoneView;

		/** The address. */
		TextView branchAddrView;

		/** The distance. */
		TextView branchDistanceView;

		/** The contact person. */
		TextView branchPersonView;
	}

	/**
	 * Loader configured by DisplayOptions.courierOptions and used for courier logos only; branch
	 * logos come from local resources.
	 */
	BitmapUtils imageLoader;

	/**
	 * 设置快递员操作回调
	 * 
	 * @param listener
	 */
	public void setListener(OnCourierActionListener listener) {
		this.listener = listener;
	}

}
