/*
 * Renders each ContentItem whose content is an ExpressDetial as one row of a vertical delivery
 * timeline, using getItem and getCount from ContentListAdapter. getView inflates a row with its
 * ExpressViewHolder or reuses one, and resets the state that later steps change. It then picks the
 * date header, the marker icon and the connecting lines from the row's position and the item
 * count, and the text colour from whether the row is first. The date header is decided by
 * comparing with the previous item's date, so a row's look depends on its neighbour as well as its
 * own data.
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
import com.valratra.bean.ExpressDetial;
import com.valratra.main.R;

/**
 * Timeline adapter for the details of an express delivery.
 */
public class ExpressDetailAdapter extends ContentListAdapter<ContentItem> {

    /**
     * Colours are read from the application instance's resources when the adapter is built, so
     * EkdApplication.getInstance() must already return the running application at that point.
     * Position 0 uses orange and every other row grey.
     */
    ColorStateList greyColor = EkdApplication.getInstance().getResources().getColorStateList(R.color.eighty_gray);
    ColorStateList blackColor = EkdApplication.getInstance().getResources().getColorStateList(R.color.black);
    ColorStateList orangeColor = EkdApplication.getInstance().getResources().getColorStateList(R.color.orange);
    public Context context;
    /**
     * Pixel sizes of the px12 and px24 dimensions, resolved once in the constructor.
     */
    int smallPadding;
    int largePadding;

    public ExpressDetailAdapter(Context context) {
        super(context);
        this.context = context;
        smallPadding = context.getResources().getDimensionPixelSize(R.dimen.px12);
        largePadding = context.getResources().getDimensionPixelSize(R.dimen.px24);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The cast assumes every item holds an ExpressDetial or null; any other content type
        // throws ClassCastException here.
        ExpressDetial content = (ExpressDetial) getItem(position).getContent();
        ExpressViewHolder holder = null;
        if (content == null) {
            // A null content gets an empty row, which has no holder to reuse.
            convertView = new View(context);
        } else {
            // A view with no tag is the empty placeholder made for null content, so it cannot be
            // reused for a real row and a full layout is inflated instead.
            if (convertView == null || convertView.getTag() == null) {
                convertView = View.inflate(context, R.layout.item_expressdetial_info, null);
                holder = new ExpressViewHolder();
                holder.dateLayout = (LinearLayout) convertView.findViewById(R.id.ll_date);
                holder.detailLayout = (LinearLayout) convertView.findViewById(R.id.ll_detial);
                holder.dateText = (TextView) convertView.findViewById(R.id.txt_date);
                holder.timeText = (TextView) convertView.findViewById(R.id.txt_detial_time);
                holder.descText = (TextView) convertView.findViewById(R.id.txt_detial_desc);
                holder.iconImage = (ImageView) convertView.findViewById(R.id.icon_detial);
                holder.topLine = (TextView) convertView.findViewById(R.id.detial_line_top);
                holder.bottomLine = (TextView) convertView.findViewById(R.id.detial_line_buttom);
                // The layout's original description padding is saved once per inflated view,
                // because the first and last rows zero one side of it and the reset must restore
                // both sides on reuse.
                holder.descPaddingTop = holder.descText.getPaddingTop();
                holder.descPaddingBottom = holder.descText.getPaddingBottom();
                convertView.setTag(holder);
            } else {
                holder = (ExpressViewHolder) convertView.getTag();
            }
            // Recycled rows may carry state from another position, so the header, lines, gravity
            // and padding are reset before the position logic runs.
            holder.topLine.setVisibility(View.INVISIBLE);
            holder.bottomLine.setVisibility(View.INVISIBLE);
            holder.dateLayout.setVisibility(View.GONE);
            holder.timeText.setGravity(Gravity.CENTER_VERTICAL);
            holder.descText.setPadding(0, holder.descPaddingTop, 0, holder.descPaddingBottom);
            // show the date header only when the date differs from the previous entry
            Object last = (position-1) < 0 ? null : getItem(position - 1).getContent();
            String lastDate = last == null ? " " : ((ExpressDetial) last).getDate();
            if (!lastDate.equals(content.getDate())) {
                holder.dateLayout.setVisibility(View.VISIBLE);
            }
            // With a single entry, no lines are drawn. The icon changes only when the description
            // equals the express_err string (the row the detail writes for an empty route), which
            // the null check makes safe to compare.
            if (getCount() == 1) {
                if(content.getDesc() != null && content.getDesc().equals(context.getString(R.string.express_err))){
                    holder.iconImage.setImageResource(R.drawable.umeng_fb_statusbar_icon);
                    holder.topLine.setVisibility(View.INVISIBLE);
                    holder.bottomLine.setVisibility(View.INVISIBLE);
                }else {
                    holder.iconImage.setImageResource(R.drawable.timeline_one);
                    holder.topLine.setVisibility(View.INVISIBLE);
                    holder.bottomLine.setVisibility(View.INVISIBLE);
                }
            } else {
                // With two or more rows, position 0 gets the end marker with only the lower line,
                // the last position gets the first marker with only the upper line, and rows in
                // between get both lines. Example: with 3 rows, positions 0, 1 and 2 get
                // timeline_end, timeline_center and timeline_first.
                if (position == 0) {
                    holder.iconImage.setImageResource(R.drawable.timeline_end);
                    holder.topLine.setVisibility(View.GONE);
                    holder.bottomLine.setVisibility(View.VISIBLE);
                    // After the reset, the bottom padding read here is the saved original, so only
                    // the top padding is zeroed and the time aligns to the top beside the marker.
                    holder.descText.setPadding(0, 0, 0, holder.descText.getPaddingBottom());
                    holder.timeText.setGravity(Gravity.TOP);
                } else if (position == getCount() - 1) {
                    holder.iconImage.setImageResource(R.drawable.timeline_first);
                    holder.topLine.setVisibility(View.VISIBLE);
                    holder.bottomLine.setVisibility(View.GONE);
                    // Mirror of the first row: the top padding keeps its saved value, the bottom
                    // is zeroed and the time aligns to the bottom.
                    holder.descText.setPadding(0, holder.descText.getPaddingTop(), 0, 0);
                    holder.timeText.setGravity(Gravity.BOTTOM);
                } else {
                    holder.iconImage.setImageResource(R.drawable.timeline_center);
                    holder.topLine.setVisibility(View.VISIBLE);
                    holder.bottomLine.setVisibility(View.VISIBLE);
                }
            }
            // Colour depends only on position, so a single-entry list also shows its one row in
            // orange.
            if (position == 0) {
                holder.dateText.setTextColor(orangeColor);
                holder.timeText.setTextColor(orangeColor);
                holder.descText.setTextColor(orangeColor);
            } else {
                holder.dateText.setTextColor(greyColor);
                holder.timeText.setTextColor(greyColor);
                holder.descText.setTextColor(greyColor);
            }
            holder.dateText.setText(content.getDate());
            holder.timeText.setText(content.getTime());
            holder.descText.setText(content.getDesc());
        }
        return convertView;
    }

    /**
     * Views looked up once per inflated row and stored as its tag, plus the description's original
     * padding.
     */
    class ExpressViewHolder {
        LinearLayout dateLayout, detailLayout;
        TextView dateText, timeText, descText;
        ImageView iconImage;
        TextView topLine, bottomLine;
        int descPaddingTop, descPaddingBottom;
    }
}
