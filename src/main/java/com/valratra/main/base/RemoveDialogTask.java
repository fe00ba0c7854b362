/*
 * Runnable that removes the dialog held in the activity's dialog field, reading that field when it
 * runs rather than when it is built.
 */
package com.valratra.main.base;

import com.ab.util.AbDialogUtil;

class RemoveDialogTask implements Runnable {
	final BaseLoginRegActivity activity;
	
	RemoveDialogTask(final BaseLoginRegActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		AbDialogUtil.removeDialog(activity.dialog);
	}
}
