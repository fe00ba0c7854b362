/*
 * Logs the user out through EkdApplication.logout() as soon as the dialog it is attached to is
 * dismissed, however it is closed.
 */
package com.valratra.main.base;

import android.content.DialogInterface;

import com.valratra.EkdApplication;

class ModifyDismissListener implements DialogInterface.OnDismissListener {
	final UpdateInfoCallback callback;
	
	ModifyDismissListener(final UpdateInfoCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void onDismiss(final DialogInterface dialog) {
		EkdApplication.logout();
	}
}
