/*
 * Returns the tapped contact's name and number to the calling activity under "name" and "phoneNo"
 * with RESULT_OK, then closes the contact screen.
 */
package com.valratra.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class ContactItemClickListener implements OnItemClickListener {

	final ContactActivity	activity;

	ContactItemClickListener(ContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter was built on this same list, so the clicked position selects the same
		// contact.
		Contact c = activity.contacts.get(position);
		String info = c.getName();
		String phoneNo = c.getPhoneNumber();
		
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("name", info);
		bundle.putString("phoneNo", phoneNo);
		intent.putExtras(bundle);
		activity.setResult(Activity.RESULT_OK, intent);

		activity.finish();
	}

}
