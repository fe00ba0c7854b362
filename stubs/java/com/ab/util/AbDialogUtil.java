// Stand-in for AndBase AbDialogUtil: shows AbAlertDialogFragment / AbSampleDialogFragment through the FragmentActivity's support FragmentManager, and removes them.
package com.ab.util;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.ab.fragment.AbAlertDialogFragment;
import com.ab.fragment.AbAlertDialogFragment.AbDialogOnClickListener;
import com.ab.fragment.AbSampleDialogFragment;

public class AbDialogUtil {

	/** Tag of every dialog fragment shown here. */
	public static final String mDialogTag = "dialog";

	/** A confirm dialog with title, message and 确认/取消 buttons. */
	public static AbAlertDialogFragment showAlertDialog(Context context, String title, String message,
			AbDialogOnClickListener onClickListener) {
		AbAlertDialogFragment fragment = AbAlertDialogFragment.newInstance(title, message, null, onClickListener);
		show((FragmentActivity) context, fragment);
		return fragment;
	}

	/** A dialog with title and the view, no buttons. */
	public static AbAlertDialogFragment showAlertDialog(String title, View view) {
		AbAlertDialogFragment fragment = AbAlertDialogFragment.newInstance(title, null, view, null);
		show((FragmentActivity) view.getContext(), fragment);
		return fragment;
	}

	/** A dialog with title, the view and 确认/取消 buttons. */
	public static AbAlertDialogFragment showAlertDialog(String title, View view,
			AbDialogOnClickListener onClickListener) {
		AbAlertDialogFragment fragment = AbAlertDialogFragment.newInstance(title, null, view, onClickListener);
		show((FragmentActivity) view.getContext(), fragment);
		return fragment;
	}

	/** The view alone in a panel without title. */
	public static AbSampleDialogFragment showPanel(View view) {
		AbSampleDialogFragment fragment = AbSampleDialogFragment.newInstance(DialogFragment.STYLE_NO_TITLE,
				android.R.style.Theme_Light_Panel);
		fragment.setContentView(view);
		show((FragmentActivity) view.getContext(), fragment);
		return fragment;
	}

	private static void show(FragmentActivity activity, DialogFragment fragment) {
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		fragment.show(ft, mDialogTag);
	}

	/** Removes the dialog shown in this activity. */
	public static void removeDialog(Context context) {
		FragmentActivity activity = (FragmentActivity) context;
		Fragment prev = activity.getSupportFragmentManager().findFragmentByTag(mDialogTag);
		if (prev != null) {
			FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
			ft.remove(prev);
			ft.commitAllowingStateLoss();
		}
	}

	/** Removes the dialog showing this view, and the view from its parent. */
	public static void removeDialog(View view) {
		removeDialog(view.getContext());
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}
}
