/*
 * Picks a receiver address: tapping a row puts that address under the "addr" extra, sets result
 * code 2 on the host activity and closes it.
 */
package com.valratra.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.valratra.bean.AddFrequentAddr;

class ReceiverItemClickListener implements AdapterView.OnItemClickListener {
	final ReceiverAddrFragment owner;

	ReceiverItemClickListener(ReceiverAddrFragment fragment) {
		owner = fragment;
	}

	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// List rows are one ahead of adapter items, so row 1 reads item 0.
		AddFrequentAddr addr = (AddFrequentAddr) owner.addressAdapter
				.getItem(position - 1).getContent();
		Intent intent = new Intent();
		intent.putExtra("addr", addr);
		owner.activity.setResult(2, intent);
		owner.activity.finish();
	}

}
