/*
 * Keeps the list's header title and the highlighted letter in the index bar in step with the first
 * visible row as the address book list scrolls.
 */
package com.valratra.main;

import android.widget.AbsListView;

import com.valratra.bean.ExpressCompany;

class LetterScrollListener implements AbsListView.OnScrollListener{
    final MyAddrBookActivity activity;

    LetterScrollListener(MyAddrBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (view.getAdapter() == null) {
            return;
        }

        // firstVisibleItem is used directly as the adapter index. A missing item or a null letter
        // stops the update.
        ExpressCompany m = (ExpressCompany) view.getAdapter().getItem(firstVisibleItem);
        if (m == null || m.getLetter() == null)
            return;

        // If the row's letter equals the current selection, nothing is redrawn.
        if (m.getLetter().equals(activity.selectedLetter)) {
            return;
        }

        // Favourite rows are labelled "*" instead of their own letter, so the index bar highlights
        // the star entry.
        if (m.isIscollection()) {
            activity.selectedLetter = "*";
            activity.listTitleView.setText("* 收藏快递");
        } else {
            activity.selectedLetter = m.getLetter();
            activity.listTitleView.setText(m.getLetter());
        }

        activity.letterListView.setLetter_txt(activity.selectedLetter);
        activity.letterListView.invalidate();
    }
}
