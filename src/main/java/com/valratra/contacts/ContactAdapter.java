/*
 * Fills contact rows with name, number and photo, and shows the letter header only on the first
 * row of each section. Header decisions come from the SectionIndexer passed to setIndexer, which
 * must be called before the list asks for views.
 */
package com.valratra.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.valratra.main.R;

import java.util.List;

public class ContactAdapter extends ArrayAdapter<Contact> {
	
	/**
	 * Kept so getView can inflate new rows from the same layout given to the superclass.
	 */
	private int layoutResId;
	private SectionIndexer indexer;
	
	public ContactAdapter(Context context, int resource, List<Contact> objects) {
		super(context, resource, objects);
		this.layoutResId = resource;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Contact item = this.getItem(position);
		
		LinearLayout rowView;
		
		// Recycled rows are reused as they are; only new rows are inflated.
		if (convertView == null) {
			rowView = (LinearLayout) LayoutInflater.from(this.getContext())
				.inflate(layoutResId, null);
		} else {
			rowView = (LinearLayout) convertView;
		}
		
		TextView name = (TextView) rowView.findViewById(R.id.name);
		TextView phoneNo = (TextView) rowView.findViewById(R.id.phoneNo);
		ImageView imageView = (ImageView) rowView.findViewById(R.id.imageView);
		LinearLayout sortLayout = (LinearLayout) rowView.findViewById(R.id.sort_key_layout);
		TextView sortKey = (TextView) rowView.findViewById(R.id.sort_key);
		
		name.setText(item.getName());
		phoneNo.setText(item.getPhoneNumber());
		imageView.setImageBitmap(item.getContactPhoto());

		// If section 3 begins at position 5, row 5 maps back to 5 and shows the header, while row
		// 6 maps to 5 and hides it. Visibility is set in both branches because a recycled row may
		// still show an old header.
		int section = this.indexer.getSectionForPosition(position); 
		int nextSecPosition = this.indexer.getPositionForSection(section);
		if (position == nextSecPosition) {
			sortKey.setText(item.getSortKey());
			sortLayout.setVisibility(View.VISIBLE);
		} else {
			sortLayout.setVisibility(View.GONE);
		}
		
		return rowView;
	}

	
	/**
	 * Must be called before the adapter is attached to a list, because getView uses the indexer
	 * without a null check.
	 */
	public void setIndexer(SectionIndexer indexer) {
		this.indexer = indexer;
	}
}
