/*
 * Renders each ContentItem whose content is a UserOrderTracker as one row of a vertical tracking
 * timeline, using the same item_expressdetial_info layout as the express detail timeline. getView
 * reuses or inflates a row with its TrackingViewHolder and resets the state that the position
 * logic changes. It then sets the date header, marker icon, connecting lines, padding and colour
 * from the row's position and getCount(). Whether a date header appears is read from each entry's
 * isContainsDate flag rather than by comparing with the previous item.
 */
package com.valratra.main.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valratra.EkdApplication;
import com.valratra.bean.ContentItem;
import com.valratra.bean.UserOrderTracker;
import com.valratra.main.R;

/**
 * Timeline adapter for the tracking entries of a user order.
 */
public class TrackingDetailAdapter extends ContentListAdapter<ContentItem> {

    /**
     * Colours are read from the application instance when the adapter is built; position 0 uses
     * orange and other rows grey.
     */
    ColorStateList greyColor = EkdApplication.getInstance().getResources().getColorStateList(R.color.grey_99);
    ColorStateList blackColor = EkdApplication.getInstance().getResources().getColorStateList(R.color.sliding_black);
    ColorStateList orangeColor = EkdApplication.getInstance().getResources().getColorStateList(R.color.orange);
    Context context;
    /**
     * Pixel sizes of the px12 and px24 dimensions, resolved once from the constructor's context.
     */
    int smallPadding;
    int largePadding;

    public TrackingDetailAdapter(Context context) {
        super(context);
        this.context = context;
        smallPadding = context.getResources().getDimensionPixelSize(R.dimen.px12);
        largePadding = context.getResources().getDimensionPixelSize(R.dimen.px24);
    }


    /**
     * Draws one row of the tracking timeline. Position 0 is the highlighted row and is drawn as
     * the timeline's end marker. The last position is drawn as the first marker. A null content
     * yields an empty row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContentItem item = getItem(position);
        // Every item is assumed to hold a UserOrderTracker or null; other content types throw
        // ClassCastException on this cast.
        UserOrderTracker content = (UserOrderTracker) item.getContent();
        TrackingViewHolder holder = null;
        if (content == null) {
            convertView = new View(context);
        } else {
            // Rows are recycled, so the holder is created only with a fresh view (or in place of an
            // empty row, which has none) and is otherwise read back from the view's tag.
            if (convertView == null || convertView.getTag() == null) {
                convertView = View.inflate(context, R.layout.item_expressdetial_info, null);
                holder = new TrackingViewHolder();
                holder.dateLayout = (LinearLayout) convertView.findViewById(R.id.ll_date);
                holder.detailLayout = (LinearLayout) convertView.findViewById(R.id.ll_detial);
                holder.dateText = (TextView) convertView.findViewById(R.id.txt_date);
                holder.timeText = (TextView) convertView.findViewById(R.id.txt_detial_time);
                holder.descText = (TextView) convertView.findViewById(R.id.txt_detial_desc);
                holder.iconImage = (ImageView) convertView.findViewById(R.id.icon_detial);
                holder.topLine = (TextView) convertView.findViewById(R.id.detial_line_top);
                holder.bottomLine = (TextView) convertView.findViewById(R.id.detial_line_buttom);
                // Original description padding, saved so the reset below can restore the side that
                // the first or last row sets to 0.
                holder.descPaddingTop = holder.descText.getPaddingTop();
                holder.descPaddingBottom = holder.descText.getPaddingBottom();
                convertView.setTag(holder);
            } else {
                holder = (TrackingViewHolder) convertView.getTag();
            }
            // Reset everything the position branches below may change, so a reused row does not
            // keep the lines, gravity or padding of the row it last showed.
            holder.topLine.setVisibility(View.INVISIBLE);
            holder.bottomLine.setVisibility(View.INVISIBLE);
            holder.dateLayout.setVisibility(View.GONE);
            holder.timeText.setGravity(Gravity.CENTER_VERTICAL);
            holder.descText.setPadding(0, holder.descPaddingTop, 0, holder.descPaddingBottom);
            // The header comes only from the entry's own flag, so no neighbouring item is read;
            // the else branch repeats the reset state.
            if (content.isContainsDate) {
                holder.dateLayout.setVisibility(View.VISIBLE);
            } else {
                holder.dateLayout.setVisibility(View.GONE);
            }
            // A single entry always gets the standalone marker with no lines, whatever its
            // content.
            if (getCount() == 1) {
                holder.iconImage.setImageResource(R.drawable.timeline_one);
                holder.topLine.setVisibility(View.INVISIBLE);
                holder.bottomLine.setVisibility(View.INVISIBLE);
            } else {
                // Example with 4 rows: position 0 gets timeline_end with only the lower line,
                // position 3 gets timeline_first with only the upper line, and positions 1 and 2
                // get timeline_center with both lines.
                if (position == 0) {
                    holder.iconImage.setImageResource(R.drawable.timeline_end);
                    holder.topLine.setVisibility(View.GONE);
                    holder.bottomLine.setVisibility(View.VISIBLE);
                    // The bottom padding read here is the saved original restored by the reset, so
                    // only the top side is cleared.
                    holder.descText.setPadding(0, 0, 0, holder.descText.getPaddingBottom());
                    holder.timeText.setGravity(Gravity.TOP);
                } else if (position == getCount() - 1) {
                    holder.iconImage.setImageResource(R.drawable.timeline_first);
                    holder.topLine.setVisibility(View.VISIBLE);
                    holder.bottomLine.setVisibility(View.GONE);
                    // The top padding read here is likewise the restored original; only the bottom
                    // side is cleared.
                    holder.descText.setPadding(0, holder.descText.getPaddingTop(), 0, 0);
                    holder.timeText.setGravity(Gravity.BOTTOM);
                } else {
                    holder.iconImage.setImageResource(R.drawable.timeline_center);
                    holder.topLine.setVisibility(View.VISIBLE);
                    holder.bottomLine.setVisibility(View.VISIBLE);
                }
            }
            if (position == 0) {
                holder.dateText.setTextColor(orangeColor);
                holder.timeText.setTextColor(orangeColor);
                holder.descText.setTextColor(orangeColor);
            } else {
                holder.dateText.setTextColor(greyColor);
                holder.timeText.setTextColor(greyColor);
                holder.descText.setTextColor(greyColor);
            }
            // The description comes from the entry's context field, not from the adapter's
            // Context.
            holder.dateText.setText(content.date);
            holder.timeText.setText(content.time);
            holder.descText.setText(content.context);
        }
        return convertView;
    }

    /**
     * Per-row views plus the description's original padding, kept as the row's tag.
     */
    class TrackingViewHolder {
        LinearLayout dateLayout, detailLayout;
        TextView dateText, timeText, descText;
        ImageView iconImage;
        TextView topLine, bottomLine;
        int descPaddingTop, descPaddingBottom;
    }
}
