/*
 * Drives the address book's letter index bar. When a letter is touched, it jumps the list to that
 * section and briefly shows a floating overlay with the letter.
 */
package com.valratra.main;

import android.view.View;

import com.valratra.main.common.ScreenUtils;
import com.valratra.main.view.MyLetterListView;

class LetterChangeListener implements MyLetterListView.OnTouchingLetterChangedListener {
    final MyAddrBookActivity activity;
    private final int[] screenLocation;

    LetterChangeListener(MyAddrBookActivity activity, int[] screenLocation) {
        this.activity = activity;
        this.screenLocation = screenLocation;
    }

    @Override
    public void onTouchingLetterChanged(String s, float y) {
        // Letters with no entry in letterIndexMap are ignored, so touching an empty section leaves
        // the list and the overlay unchanged.
        if (activity.letterIndexMap.get(s) != null) {
            int position = activity.letterIndexMap.get(s);
            activity.bookListView.setSelectionFromTop(position, -1);
            activity.letterOverlay.setText(activity.sectionLetters[position]);
            activity.letterOverlay.setVisibility(View.VISIBLE);
            // Converts the touch y into window coordinates for the overlay. For example, y 120
            // plus a list top of 300 minus a status bar of 50 gives 370.
            activity.overlayParams.y = (int) y + screenLocation[1] - ScreenUtils.getStatusBarHeight(activity);
            activity.overlayParams.x = activity.getResources().getDimensionPixelSize(R.dimen.selectcity_overlay_marginright);
            MyAddrBookActivity.windowManager
                    .updateViewLayout(activity.letterOverlay, activity.overlayParams);
            // Removing the pending hide before re-posting it restarts the 500 ms timer, so the
            // overlay stays up while the finger keeps moving.
            activity.handler.removeCallbacks(activity.hideOverlayTask);
            activity.handler.postDelayed(activity.hideOverlayTask, 500);
        }
    }
}
