/*
 * Negative-button listener for BaseDialog: it runs the onNegativeClick hook first, then dismisses
 * the clicked dialog.
 */
package com.valratra.main.common;

import android.content.DialogInterface;

/**
 * 点击取消
 */
class NegativeClickListener implements
		DialogInterface.OnClickListener {
	final BaseDialog dialog;

	NegativeClickListener(BaseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialog.onNegativeClick();
		dialogInterface.dismiss();
	}
}
