// Stand-in for AndBase AbSampleDialogFragment: a support-v4 DialogFragment showing a given view, with a dismiss listener.
package com.ab.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class AbSampleDialogFragment extends DialogFragment {

	private int mStyle;
	private int mTheme;
	private View mContentView;
	private DialogInterface.OnDismissListener mOnDismissListener;

	public static AbSampleDialogFragment newInstance(int style, int theme) {
		AbSampleDialogFragment fragment = new AbSampleDialogFragment();
		fragment.mStyle = style;
		fragment.mTheme = theme;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(mStyle, mTheme);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mContentView != null && mContentView.getParent() instanceof ViewGroup) {
			((ViewGroup) mContentView.getParent()).removeView(mContentView);
		}
		return mContentView;
	}

	public void setContentView(View view) {
		mContentView = view;
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
		mOnDismissListener = onDismissListener;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (mOnDismissListener != null) {
			mOnDismissListener.onDismiss(dialog);
		}
		super.onDismiss(dialog);
	}
}
