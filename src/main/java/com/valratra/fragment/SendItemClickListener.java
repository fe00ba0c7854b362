/*
 * Picks a sender address: a tap returns that row's address under the "addr" extra with result code
 * 1 and finishes the host activity, where row n maps to adapter item n−1.
 */
package com.valratra.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.valratra.bean.AddFrequentAddr;

class SendItemClickListener implements AdapterView.OnItemClickListener {
	final SendAddrFragment owner;

	SendItemClickListener(SendAddrFragment fragment) {
		owner = fragment;
	}

	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		AddFrequentAddr addr = (AddFrequentAddr) owner.addressAdapter
				.getItem(position - 1).getContent();
		Intent intent = new Intent();
		intent.putExtra("addr", addr);
		owner.activity.setResult(1, intent);
		owner.activity.finish();
	}
}
