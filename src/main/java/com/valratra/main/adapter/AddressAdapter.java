/*
 * Binds address rows whose ContentItem entries each wrap an AddFrequentAddr. Each row shows the
 * address text and a type label. Type labels come from a string array loaded once in the
 * constructor. A row view is inflated only when no recycled view is passed in.
 */
package com.valratra.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.valratra.bean.AddFrequentAddr;
import com.valratra.bean.ContentItem;
import com.valratra.main.R;

/**
 * 地址详情列表
 * 
 */
public class AddressAdapter extends ContentListAdapter<ContentItem> {
   //id资源集合
	private int[] viewIds = new int[] { R.id.addr_type, R.id.addr_content};
	private LayoutInflater inflater;
	private String[] typeNames;

	public AddressAdapter(Context context) {
		super(context);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		typeNames = context.getResources().getStringArray(R.array.select_type_cause);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = (convertView == null) ? inflater.inflate(
				R.layout.addr_item, parent, false) : convertView;
		try {
			AddFrequentAddr item = (AddFrequentAddr) getItem(position).getContent();
			//获取TextView类型
			TextView addrType = AbViewHolder.get(convertView, viewIds[0]);
			//获取TextView内容
			TextView addrContent = AbViewHolder.get(convertView, viewIds[1]);
			addrContent.setText(item.addrContent);
			// The type is one-based: addrType "1" picks typeNames[0] and "3" picks typeNames[2],
			// and ": " is appended to the label. A non-numeric type, or one outside the array,
			// throws here and the catch below logs it.
			addrType.setText(typeNames[Integer.parseInt(item.addrType) - 1] + ": ");
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}
}
