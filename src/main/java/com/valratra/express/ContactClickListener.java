/*
 * Returns the tapped contact to the caller. Its name and number go into the result intent under
 * "name" and "phoneNo" with RESULT_OK, and the picker activity closes. The click position is used
 * directly as the index into contacts.
 */
package com.valratra.express;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class ContactClickListener implements AdapterView.OnItemClickListener {

	ContactClickListener(final ContactActivity activity){
		this.activity = activity;
	}

	private final ContactActivity activity;
	
	@Override
	public void onItemClick(AdapterView<?> l, View view, int position, long id) {
		Express express = this.activity.contacts.get(position);
		String contactName = express.getName();
		String contactNumber = express.getPhoneNumber();
		Intent intent = new Intent();   
		Bundle bundle = new Bundle();
		bundle.putString("name", contactName);
		bundle.putString("phoneNo", contactNumber);
		intent.putExtras(bundle);   
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
