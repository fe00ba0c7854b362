/*
 * The constructor builds the default dot, starts hidden and, when given a target, moves itself in
 * beside that target; show and hide only toggle visibility.
 */
package com.valratra.main.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 提示标记：附着在目标控件的右上角，show()显示，hide()隐藏。
 * The target is wrapped in a FrameLayout that takes its place (and its layout params) in the
 * parent, so the parent must be a ViewGroup. The default look is a small red dot; a background
 * set by the caller replaces it.
 */
public class BadgeView extends TextView {
	private static final int DEFAULT_COLOR = Color.parseColor("#CCFF0000");
	private static final int DEFAULT_SIZE_DIP = 8;

	public BadgeView(Context context, View target) {
		super(context);
		ShapeDrawable dot = new ShapeDrawable(new OvalShape());
		// Scales 8 dp by the display density; density 2.0 gives a 16-pixel dot.
		int size = (int) (DEFAULT_SIZE_DIP * getResources().getDisplayMetrics().density);
		dot.setIntrinsicWidth(size);
		dot.setIntrinsicHeight(size);
		dot.getPaint().setColor(DEFAULT_COLOR);
		setBackgroundDrawable(dot);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		setVisibility(View.GONE);
		if (target != null) {
			applyTo(target);
		}
	}

	private void applyTo(View target) {
		// A target that is not yet attached has no parent, and indexOfChild then throws.
		ViewGroup parent = (ViewGroup) target.getParent();
		ViewGroup.LayoutParams lp = target.getLayoutParams();
		// Index and params are read before removal so the container can take the target's exact
		// slot.
		int index = parent.indexOfChild(target);
		parent.removeView(target);

		FrameLayout container = new FrameLayout(getContext());
		parent.addView(container, index, lp);
		// The target fills the container, so the space taken still follows the target's old
		// params.
		container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		parent.invalidate();
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
