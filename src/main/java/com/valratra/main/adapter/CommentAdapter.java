/*
 * Binds comment rows, where each ContentItem holds a CommentItem. Each row shows the avatar,
 * comment text and creation time, and a masked phone number as the user name. Views are looked up
 * through AbViewHolder on a recycled or newly inflated row. Any failure during binding is logged,
 * and the row is returned with whatever was already set.
 */
package com.valratra.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbDateUtil;
import com.ab.util.AbViewHolder;
import com.valratra.bean.CommentItem;
import com.valratra.bean.ContentItem;
import com.valratra.main.R;
import com.valratra.main.common.CommonUtils;
import com.valratra.main.common.DisplayOptions;
import com.lidroid.xutils.BitmapUtils;

public class CommentAdapter extends ContentListAdapter<ContentItem> {
   //id资源集合
	private int[] viewIds = new int[] { R.id.c_user_head, R.id.c_user_name,R.id.c_user_time, R.id.c_user_content};
	private LayoutInflater inflater;
	/**
	 * Image loader configured by DisplayOptions.homeHeadOptions and shared by every row of this
	 * adapter for the avatar.
	 */
	BitmapUtils imageLoader;
	public CommentAdapter(Context context) {
		super(context);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = DisplayOptions.homeHeadOptions(context);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = (convertView == null) ? inflater.inflate(
				R.layout.commont_item, parent, false) : convertView;
		
		ImageView headImage = AbViewHolder.get(convertView, viewIds[0]);
		TextView userName = AbViewHolder.get(convertView, viewIds[1]);
		TextView commentTime = AbViewHolder.get(convertView, viewIds[2]);
		TextView commentContent = AbViewHolder.get(convertView, viewIds[3]);
		try {
			CommentItem item = (CommentItem) getItem(position).getContent();
			// When userId is empty or fails the phone check, no name is shown.
			if (!TextUtils.isEmpty(item.userId) && CommonUtils.isValidPhoneNumber(item.userId)) {
				String mobile = item.userId;
				// Keeps the first three and last four characters and masks the middle. For
				// "12345678901", substring(3, 7) is "4567", so the shown name is "123****8901".
				String _mobile = mobile.substring(3, mobile.length()-4);
				// The masked value stays local, so the item keeps the full number for later binds.
				userName.setText(mobile.replace(_mobile, "****"));
			} else {
				userName.setText("");
			}
			
			imageLoader.display(headImage, item.imgUrl);
			commentContent.setText(item.context);
			String created = item.created;
			// The raw created string goes to AbDateUtil together with the pattern MM-dd HH:mm:ss,
			// and the returned text is shown as the time.
			commentTime.setText(AbDateUtil.formatDateStr2Desc(created, "MM-dd HH:mm:ss"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}
}
