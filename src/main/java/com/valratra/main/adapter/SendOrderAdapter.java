/*
 * Renders each ContentItem whose content is a UserOrder as a sent-order row showing a company
 * logo, the order id, the order time and the sender and receiver addresses. getView reuses a row
 * through the SendOrderViewHolder stored as its tag, or inflates a new one when there is none. It
 * writes every field on each call, so a recycled row does not keep another order's data.
 */
package com.valratra.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valratra.bean.ContentItem;
import com.valratra.bean.UserOrder;
import com.valratra.main.R;
import com.valratra.main.common.CompanyLogoResolver;
import com.valratra.main.common.StringUtils;

public class SendOrderAdapter extends ContentListAdapter<ContentItem> {

    private Context context;

    public SendOrderAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Draws one sent-order row. A null content gets an empty row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContentItem item = getItem(position);
        UserOrder content = (UserOrder) item.getContent();
        SendOrderViewHolder holder = null;
        if (content == null) {
            convertView = new View(context);
        } else {
            // Empty placeholder rows carry no tag, so they are replaced by a freshly inflated
            // layout rather than reused.
            if (convertView == null || convertView.getTag() == null) {
                holder = new SendOrderViewHolder();
                convertView = View.inflate(context, R.layout.send_express_order, null);
                holder.logoImage = (ImageView) convertView.findViewById(R.id.list_item_express_logo);
                holder.orderIdText = (TextView) convertView.findViewById(R.id.user_order_id);
                holder.timeText = (TextView) convertView.findViewById(R.id.user_order_time);
                holder.fromAddressText = (TextView) convertView.findViewById(R.id.j_address);
                holder.toAddressText = (TextView) convertView.findViewById(R.id.d_address);
                convertView.setTag(holder);
            } else {
                holder = (SendOrderViewHolder) convertView.getTag();
            }
            // The logo is looked up only when a company is set. A result of 0 means no logo was
            // resolved, and the row then shows the layout's default logo.
            holder.logoImage.setImageResource(R.drawable.commpany_icon);
            if(content.com != null){
                int icon = CompanyLogoResolver.getLogoResId(context.getResources(), content.com);
                if (icon!=0) {
                    holder.logoImage.setImageResource(icon);
                }
            }
            // Each label is a fixed prefix joined to the field by string concatenation, so a null
            // field shows as the text null after the prefix.
            holder.orderIdText.setText("\u8ba2\u5355\u53f7\uff1a" + content.getOrderId());
            holder.timeText.setText("\u4e0b\u5355\u65f6\u95f4\uff1a" + content.time);
            // Visibility is set in both branches because a recycled row may have hidden the
            // address for a previous order; the text is still set while the view is hidden.
            if(StringUtils.isEmpty(content.getJ_address())){
                holder.fromAddressText.setVisibility(View.GONE);
            } else {
                holder.fromAddressText.setVisibility(View.VISIBLE);
            }
            holder.fromAddressText.setText("\u5bc4\u4ef6\u5730\u5740\uff1a" + content.getJ_address());
            if(StringUtils.isEmpty(content.getD_address())){
                holder.toAddressText.setVisibility(View.GONE);
            } else {
                holder.toAddressText.setVisibility(View.VISIBLE);
            }
            holder.toAddressText.setText("\u6536\u4ef6\u5730\u5740\uff1a" + content.getD_address());
        }
        return convertView;
    }

    /**
     * Views of one inflated row, found once and kept as the row's tag.
     */
    class SendOrderViewHolder {
        ImageView logoImage;
        TextView orderIdText, timeText, fromAddressText, toAddressText;
    }
}
