/*
 * Reads and drives ListViews for the order and address tests. rows() unwraps a header/footer
 * adapter and renders each data row fresh through getView, flattening it with text(), which walks
 * the view tree and keeps only visible text; withText() searches the same tree depth-first.
 * tapRow() and longPressRow() turn a data index into a list position by adding the header count
 * before firing the list's click paths.
 */
package com.valratra.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Shared steps of the order and address tests: reading and tapping lists. */
final class OrderHost {
    private OrderHost() {
    }

    /** The text of every data row of a list (header and footer rows left out), its TextViews joined. */
    static List<String> rows(ListView list) {
        Adapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            // Unwrapping leaves the header and footer rows out, so index 0 is the first data row.
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        List<String> rows = new ArrayList<String>();
        // A list with no adapter gives an empty result.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a new row, so the text doesn't depend on
            // which rows are on screen.
            rows.add(text(adapter.getView(i, null, list)));
        }
        return rows;
    }

    /** The visible TextViews' texts under the view, in order, joined by spaces. */
    static String text(View view) {
        // A GONE or INVISIBLE view hides its whole subtree, text included.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String part = text(group.getChildAt(i));
                if (!part.isEmpty()) {
                    // A space goes only between non-empty parts: children "A", "" and "B" give "A
                    // B".
                    out.append(out.length() == 0 ? "" : " ").append(part);
                }
            }
        }
        return out.toString();
    }

    /** The first TextView under the view whose text is this, or null. */
    static TextView withText(View view, String text) {
        // The view is tested before its children, so the first match in pre-order wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps a data row (0-based; the pull header comes first) of a pull-to-refresh list. */
    static void tapRow(ListView list, int row) {
        // With one pull header, data row 0 is list position 1.
        int position = row + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Long-presses a data row of a pull-to-refresh list. */
    static boolean longPressRow(ListView list, int row) {
        int position = row + list.getHeaderViewsCount();
        // Calls the listener directly with no row view and returns whether it consumed the press.
        return list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
    }
}
