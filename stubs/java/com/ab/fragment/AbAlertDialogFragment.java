// Stand-in for AndBase AbAlertDialogFragment: a support-v4 DialogFragment showing an AlertDialog with title, message or view, and 确认/取消 buttons when a listener is given.
package com.ab.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;

public class AbAlertDialogFragment extends DialogFragment {

	private String mTitle;
	private String mMessage;
	private View mContentView;
	private AbDialogOnClickListener mOnClickListener;

	public static AbAlertDialogFragment newInstance(String title, String message, View view,
			AbDialogOnClickListener onClickListener) {
		AbAlertDialogFragment fragment = new AbAlertDialogFragment();
		fragment.mTitle = title;
		fragment.mMessage = message;
		fragment.mContentView = view;
		fragment.mOnClickListener = onClickListener;
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		if (mTitle != null) {
			builder.setTitle(mTitle);
		}
		if (mMessage != null) {
			builder.setMessage(mMessage);
		}
		if (mContentView != null) {
			if (mContentView.getParent() instanceof ViewGroup) {
				((ViewGroup) mContentView.getParent()).removeView(mContentView);
			}
			builder.setView(mContentView);
		}
		if (mOnClickListener != null) {
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mOnClickListener.onPositiveClick();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mOnClickListener.onNegativeClick();
				}
			});
		}
		return builder.create();
	}

	/** The two buttons of the dialog. */
	public interface AbDialogOnClickListener {
		void onPositiveClick();

		void onNegativeClick();
	}
}
