/*
 * Binds courier rows, where each ContentItem must hold a CourierLocation. Its avatar, courier
 * name, company, delivery scope and order count fill a recycled or newly inflated house_item view.
 * There is no catch here, so a cast or null failure while binding propagates to the caller.
 */
package com.valratra.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.valratra.EkdApplication;
import com.valratra.bean.ContentItem;
import com.valratra.bean.CourierLocation;
import com.valratra.main.R;
import com.valratra.main.common.DisplayOptions;
import com.valratra.main.common.StringUtils;
import com.lidroid.xutils.BitmapUtils;

/**
 * 快递员列表适配器
 * 
 */
public class CourierAdapter extends ContentListAdapter<ContentItem> {
   //id资源集合
	private int[] viewIds = new int[] { R.id.h_courie_logo, R.id.h_courie_name_txt,R.id.h_courire_count,R.id.h_courier_comname ,R.id.h_courie_container,R.id.title_container};

	private LayoutInflater inflater;
	/**
	 * Loader configured by DisplayOptions.courierOptions and used for every row's avatar.
	 */
	BitmapUtils imageLoader;

	public CourierAdapter(Context context) {
		super(context);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = DisplayOptions.courierOptions(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = (convertView == null) ? inflater.inflate(
				R.layout.house_item, parent, false) : convertView;
		
		ImageView headImage = AbViewHolder.get(convertView, viewIds[0]);
		TextView courierNameTxt = AbViewHolder.get(convertView, viewIds[1]);
		TextView courierNumberTxt = AbViewHolder.get(convertView, viewIds[2]);
		TextView comName = AbViewHolder.get(convertView, viewIds[3]);
		TextView scopeofdelivery = AbViewHolder.get(convertView, viewIds[4]);
		TextView titleContainer = AbViewHolder.get(convertView, viewIds[5]);
		CourierLocation item = (CourierLocation) getItem(position).getContent();
		imageLoader.display(headImage, item.imgUrl);
		courierNameTxt.setText(item.getCourierName());
		comName.setText(item.getComName());
		String scope = item.getScopeofdelivery();
		// An empty scope hides both the scope text and its title view. A non-empty scope must show
		// them again, because the row may be recycled from a hidden state.
		if(StringUtils.isEmpty(scope)){
			scopeofdelivery.setVisibility(View.GONE);
			titleContainer.setVisibility(View.GONE);
		} else {
			scopeofdelivery.setVisibility(View.VISIBLE);
			titleContainer.setVisibility(View.VISIBLE);
			scopeofdelivery.setText(scope);
		}
		
		// The courier_count string is a format pattern, and orderNu fills its placeholder.
		courierNumberTxt.setText(String.format(EkdApplication.getInstance().getString(R.string.courier_count), item.orderNu));

		return convertView;
	}
}
