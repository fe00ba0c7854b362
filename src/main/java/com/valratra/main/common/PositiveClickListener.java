/*
 * Forwards a positive-button click to BaseDialog.onPositiveClick; unlike the negative listener, it
 * makes no dismiss call of its own.
 */
package com.valratra.main.common;

import android.content.DialogInterface;

/**
 * 点击确定
 */
class PositiveClickListener implements
		DialogInterface.OnClickListener {
	final BaseDialog dialog;

	PositiveClickListener(BaseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialog.onPositiveClick();
	}
}
