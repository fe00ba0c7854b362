/*
 * On a long press, reads the order at position-1 and shows a confirmation dialog. Its
 * DeleteConfirmListener carries the order and the raw position. It returns false only when the
 * item has no content. Any exception, such as a position outside the items, is printed, and the
 * press still counts as handled.
 */
package com.valratra.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.ab.util.AbDialogUtil;
import com.valratra.bean.ContentItem;
import com.valratra.bean.UserOrder;
import com.valratra.main.R;

class OrderLongClickListener implements AdapterView.OnItemLongClickListener {

	final MyOrderListFragment fragment;
	@Override
	public boolean onItemLongClick(final AdapterView<?> l, View view, int position, long id) {
		try {
			
			@SuppressWarnings("rawtypes")
			ContentItem item = fragment.orderAdapter.getItems().get(position-1);
			Object content = item.getContent();
			if(content == null)
				return false;
			UserOrder order = (UserOrder) content;
			AbDialogUtil.showAlertDialog(fragment.activity, fragment.getString(R.string.msg_title), fragment.getString(R.string.delete_order_msg), 
					new DeleteConfirmListener(this, order, position));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
	
	OrderLongClickListener(final MyOrderListFragment fragment) {
		this.fragment = fragment;
	}
	
	
}
