/*
 * Measures from the decor view's visible display frame, whose top edge sits just below the status
 * bar.
 */
package com.valratra.main.common;

import android.app.Activity;
import android.graphics.Rect;

/**
 * Screen measures.
 */
public class ScreenUtils {

	/** Height of the status bar above the activity's window, in pixels. */
	public static int getStatusBarHeight(Activity activity) {
		Rect rect = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		return rect.top;
	}
}
