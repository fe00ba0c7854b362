/*
 * Opens OrderDetailActivity for a tapped order. It passes the UserOrder and the fragment's state,
 * with request code 200, so the result returns to the fragment. Items are read at position-1. Rows
 * whose content is null are ignored.
 */
package com.valratra.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.valratra.bean.ContentItem;
import com.valratra.bean.UserOrder;
import com.valratra.main.OrderDetailActivity;

class OrderClickListener implements AdapterView.OnItemClickListener {
	final MyOrderListFragment fragment;
	
	OrderClickListener(final MyOrderListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> l, View view, int position, long id) {
		@SuppressWarnings("rawtypes")
		ContentItem item = fragment.orderAdapter.getItems().get(position-1);
		Object content = item.getContent();
		if(content != null){
			Bundle bundle = new Bundle();
			bundle.putSerializable("userorder", (UserOrder) content);
			bundle.putString("state", fragment.state);
			fragment.startActivityWithAnimation(OrderDetailActivity.class, 200, bundle,false);
		}
	}	
}
