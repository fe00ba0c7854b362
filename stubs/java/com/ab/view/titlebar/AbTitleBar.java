// Stand-in for AndBase AbTitleBar: a horizontal bar of logo button, logo line, title text and right-hand views, built in code.
package com.ab.view.titlebar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public class AbTitleBar extends LinearLayout {

	private final ImageView logoView;
	private final ImageView logoLineView;
	private final Button titleTextBtn;
	private final LinearLayout rightLayout;
	private PopupWindow popupWindow;

	public AbTitleBar(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setMinimumHeight(dip(48));

		logoView = new ImageView(context);
		logoView.setMinimumWidth(dip(40));
		logoView.setMinimumHeight(dip(40));
		logoView.setVisibility(View.GONE);
		logoView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getContext() instanceof Activity) {
					((Activity) getContext()).finish();
				}
			}
		});
		addView(logoView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		logoLineView = new ImageView(context);
		logoLineView.setVisibility(View.GONE);
		addView(logoLineView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

		titleTextBtn = new Button(context);
		titleTextBtn.setBackgroundDrawable(null);
		titleTextBtn.setTextColor(Color.WHITE);
		titleTextBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		titleTextBtn.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		titleTextBtn.setPadding(dip(5), 0, dip(5), 0);
		titleTextBtn.setSingleLine();
		addView(titleTextBtn, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

		rightLayout = new LinearLayout(context);
		rightLayout.setOrientation(HORIZONTAL);
		rightLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		addView(rightLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private int dip(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	public void setTitleText(String text) {
		titleTextBtn.setText(text);
	}

	public void setTitleText(int resId) {
		titleTextBtn.setText(resId);
	}

	/** Shows the logo with this drawable as its background. */
	public void setLogo(int resId) {
		logoView.setBackgroundResource(resId);
		logoView.setVisibility(View.VISIBLE);
	}

	/** The logo; its click finishes the activity until another listener is set. */
	public ImageView getLogoView() {
		return logoView;
	}

	public void setLogoLine(int resId) {
		logoLineView.setBackgroundResource(resId);
		logoLineView.setVisibility(View.VISIBLE);
	}

	public void setTitleBarBackground(int resId) {
		setBackgroundResource(resId);
	}

	public void setTitleTextMargin(int left, int top, int right, int bottom) {
		LayoutParams params = (LayoutParams) titleTextBtn.getLayoutParams();
		params.setMargins(left, top, right, bottom);
		titleTextBtn.setLayoutParams(params);
	}

	public Button getTitleTextButton() {
		return titleTextBtn;
	}

	public void addRightView(View view) {
		rightLayout.addView(view, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void clearRightView() {
		rightLayout.removeAllViews();
	}

	/**
	 * Shows view in a focusable popup: dropped down under parent, or else above it.
	 */
	public void showWindow(View parent, View view, boolean dropDown) {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int popWidth = parent.getMeasuredWidth();
		if (view.getMeasuredWidth() > popWidth) {
			popWidth = view.getMeasuredWidth();
		}
		int popMargin = (getMeasuredHeight() - parent.getMeasuredHeight()) / 2;
		popupWindow = new PopupWindow(view, popWidth + 10, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		if (dropDown) {
			popupWindow.showAsDropDown(parent, 0, popMargin + 2);
		} else {
			int[] location = new int[2];
			parent.getLocationInWindow(location);
			popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, location[0],
					location[1] - view.getMeasuredHeight());
		}
		popupWindow.update();
	}
}
