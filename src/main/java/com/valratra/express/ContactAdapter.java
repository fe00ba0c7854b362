/*
 * Renders each Express as a row with name, number and photo. A letter header shows only on the
 * first row of each section. Section boundaries come from the SectionIndexer given through
 * setSectionIndexer, which must be set before the list draws any row.
 */
package com.valratra.express;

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

public class ContactAdapter extends ArrayAdapter<Express> {
	private int layoutResource;
	private SectionIndexer sectionIndexer;

	public ContactAdapter(Context context, int resource, List<Express> objects) {
		super(context, resource, objects);
		layoutResource = resource;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LinearLayout contactView;
		Express item = getItem(position);
		
		// A recycled row is reused when given; only new rows are inflated.
		if(view == null) {
			final LayoutInflater inflater = LayoutInflater.from(getContext());
			contactView = (LinearLayout)inflater.inflate(layoutResource, null);
		} else {
			contactView = (LinearLayout)view;
		}

		TextView contactName = (TextView)contactView.findViewById(R.id.name);
		TextView contactNumber = (TextView)contactView.findViewById(R.id.phoneNo);
		ImageView contactImage = (ImageView)contactView.findViewById(R.id.imageView);
		LinearLayout letterLayout = (LinearLayout)contactView.findViewById(R.id.sort_key_layout);
		TextView letter = (TextView)contactView.findViewById(R.id.sort_key);
		
		contactName.setText(item.getName());
		contactNumber.setText(item.getPhoneNumber());
		contactImage.setImageBitmap(item.getContactPhoto());
		
		// A row heads its section when the section's start position is the row itself. For
		// example, if B starts at 4, row 4 shows the B header and rows 5 and 6 hide it.
		int section = sectionIndexer.getSectionForPosition(position);
		if(position == sectionIndexer.getPositionForSection(section)){
			letter.setText(item.getSortKey());
			letterLayout.setVisibility(View.VISIBLE);
		}else{
			letterLayout.setVisibility(View.GONE);
		}
		return contactView;
	}

	public void setSectionIndexer(SectionIndexer indexer) {
		sectionIndexer = indexer;
	}
	
	
	
}
