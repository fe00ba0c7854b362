/*
 * Builds and shows an AlertDialog from a title, message, optional view and up to two buttons;
 * subclasses supply onPositiveClick and may override onNegativeClick. Each showDialog call creates
 * a new dialog and keeps it in a field that isDialogShowing and dismissDialog read. The two cancel
 * settings are read only while a dialog is being built, so set them before calling showDialog.
 */
package com.valratra.main.common;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

/**
 * 对话框基类
 * 
 */
@SuppressLint("DefaultLocale")
public abstract class BaseDialog extends AlertDialog.Builder {

	/** Context */
	private Context context;

	/** 对话框 */
	private AlertDialog dialog;

	/**
	 * Both cancel flags default to false, so a dialog closes only through its buttons or
	 * dismissDialog unless a caller turns them on.
	 */
	private boolean cancelable = false;

	private boolean canceledOnTouchOutside = false;

	/** 构造函数 */
	public BaseDialog(Context context) {
		super(context);
		this.context = context;
	}
	
	/** 显示对话框 */ 
	public void showDialog(String title, String message, View view,
			boolean isShowPositiveButton, boolean isShowNegativeButton,
			String textOfPositiveButton, String textOfNegativeButton) {
		// A fresh dialog replaces any earlier reference, so dismissDialog and isDialogShowing
		// afterwards act only on the most recent one.
		dialog = new AlertDialog.Builder(context).create();
		dialog.setCancelable(isDialogCancelable());
		dialog.setCanceledOnTouchOutside(isDialogCanceledOnTouchOutside());
		// TextUtils.isEmpty only rejects null and the empty string, so a title made of spaces is
		// still set.
		if (!TextUtils.isEmpty(title)) {
			dialog.setTitle(title);
		}
		if (!TextUtils.isEmpty(message)) {
			dialog.setMessage(message);
		}

		if (view != null) {
			try {
				// A view whose tag is the Integer 2 becomes the dialog's whole content, set right
				// after show(); any other tag, or none, goes through setView. A tag of another
				// type makes the cast throw, and the catch falls back to setView.
				if(view.getTag() != null && (Integer)view.getTag() == 2) {
					dialog.show();
					dialog.setContentView(view);
				} else {
					dialog.setView(view);
				}
			} catch (Exception e) {
				e.printStackTrace();
				dialog.setView(view);
			}
		}
		if (isShowPositiveButton) {
			String txt;
			if (isEmptyString(textOfPositiveButton)) {
				txt = "确定";
			} else {
				txt = textOfPositiveButton;
			}
			dialog.setButton(txt, new PositiveClickListener(this));
		}
		if (isShowNegativeButton) {
			String txt;
			if (isEmptyString(textOfNegativeButton)) {
				txt = "取消";
			} else {
				txt = textOfNegativeButton;
			}
			dialog.setButton2(txt, new NegativeClickListener(this));
		}
		if (view != null) {
			if (!Integer.valueOf(2).equals(view.getTag())) {
				dialog.show();
			} else {
				dialog.show();
			}
		} else {
			dialog.show();
		}
	}

	public boolean isDialogShowing() {
		if (dialog != null)
			return dialog.isShowing();
		else
			return false;
	}

	public void dismissDialog() {
		if (dialog != null)
			dialog.cancel();
	}

	/** 显示对话框 */
	public void showSimpleDialog(String title, String message, View view,
			boolean isShowPositiveButton, boolean isShowNegativeButton) {
		showDialog(title, message, view, isShowPositiveButton,
				isShowNegativeButton, null, null);
	}

	/** 判断字符串是否为空 */
	public boolean isEmptyString(String param) {
		// Example: "  NULL " trims to "NULL", lowercases to "null" and counts as empty, as do null
		// and any all-whitespace string; the button labels use this check to fall back to their
		// defaults.
		if (param == null
				|| isBlank(param.trim())
				|| "null".equals(param.trim().toLowerCase()))
			return true;
		else
			return false;
	}

	public static boolean isBlank(final CharSequence cs) {
		int strLen;
		if (cs == null || (strLen = cs.length()) == 0) {
			return true;
		}
		for (int i = 0; i < strLen; i++) {
			if ((Character.isWhitespace(cs.charAt(i)) == false)) {
				return false;
			}
		}
		return true;
	}

	/** 按下确定按钮 */
	protected abstract void onPositiveClick();

	/** 点击取消按钮 */
	protected void onNegativeClick() {

	}

	/** 按返回键是否取消对话框 */
	public boolean isDialogCancelable() {
		return this.cancelable;
	}

	public void setDialogCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}

	/** 触摸对话框之外是否取消对话框 */
	public boolean isDialogCanceledOnTouchOutside() {
		return this.canceledOnTouchOutside;
	}

	public void setDialogCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
		this.canceledOnTouchOutside = canceledOnTouchOutside;
	}
	
	public static final void setDividerColor(Dialog dialog, int color) {
		    View divider = dialog.findViewById(dialog.getContext()
		        .getResources().getIdentifier("android:id/titleDivider", null, null));
		    divider.setBackgroundColor(color);
		}

}
