/*
 * Binds query-history rows, where each ContentItem holds a DeliveryModel. Its company logo,
 * company name with tracking number, remark, latest context, time and state label fill a
 * layout_query_item view. Binding runs in one try block, so any failure is logged and the row is
 * returned with the fields set before it.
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
import com.valratra.bean.DeliveryModel;
import com.valratra.courier.DeliveryStatusLabels;
import com.valratra.main.R;
import com.valratra.main.common.CompanyLogoResolver;
import com.valratra.main.common.CourierNames;
import com.valratra.main.common.StringUtils;

/**
 * 快递查询记录列表适配器
 * 
 */
public class QueryAdapter extends ContentListAdapter<ContentItem> {
	// id资源集合
	private int[] viewIds = new int[] { R.id.q_logo, R.id.q_market, R.id.q_company_code, R.id.q_express_status,R.id.q_express_recent_dynamic,R.id.q_express_time};

	private LayoutInflater inflater;

	public QueryAdapter(Context context) {
		super(context);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = (convertView == null) ? inflater.inflate(
				R.layout.layout_query_item, parent, false) : convertView;

		ImageView headImage = AbViewHolder.get(convertView, viewIds[0]);
		TextView marketTxt = AbViewHolder.get(convertView, viewIds[1]);
		TextView companyCode = AbViewHolder.get(convertView, viewIds[2]);
		TextView status = AbViewHolder.get(convertView, viewIds[3]);
		TextView recentDynamic = AbViewHolder.get(convertView, viewIds[4]);
		TextView timeTxt = AbViewHolder.get(convertView, viewIds[5]);

		try {
			DeliveryModel item = (DeliveryModel) getItem(position).getContent();
			// The logo is set only when a company code exists, and the resolver's result is
			// applied as it is.
			if (item.getCom() != null) {
				headImage
						.setImageResource(CompanyLogoResolver.getLogoResId(
								EkdApplication.getInstance().getResources(),
								item.getCom()));
			}

			// Shows the company name looked up from the code, then a space, then the tracking
			// number.
			companyCode.setText(CourierNames.getCompanyName(item.getCom()) + " " +item.getNu());
			// Remark and context are hidden when empty and shown otherwise. Visibility is set both
			// ways because rows are recycled.
			if (StringUtils.isEmpty(item.getRemark())) {
				marketTxt.setVisibility(View.GONE);
			} else {
				marketTxt.setVisibility(View.VISIBLE);
			}
			marketTxt.setText(item.getRemark());

			if (StringUtils.isEmpty(item.getContext())) {
				recentDynamic.setVisibility(View.GONE);
			} else {
				recentDynamic.setVisibility(View.VISIBLE);
			}
			recentDynamic.setText(item.getContext());
			timeTxt.setText(item.getTime());
			// The status text is looked up in DeliveryStatusLabels.statusLabels by the item's
			// state value.
			status.setText(DeliveryStatusLabels.statusLabels.get(item
					.getState()));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}
}
