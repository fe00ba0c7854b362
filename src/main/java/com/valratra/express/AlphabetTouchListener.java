/*
 * Turns touches on the alphabet bar into fast scrolling of the contacts list. The touch height
 * picks one of 27 sections, and the activity's AlphabetIndexer maps that section to a list
 * position. A floating letter label shows while the finger is down. It uses views and the indexer
 * that ContactActivity sets up in onCreate.
 */
package com.valratra.express;

import android.view.MotionEvent;
import android.view.View;

import com.valratra.main.R;

class AlphabetTouchListener implements View.OnTouchListener {
	
	AlphabetTouchListener(final ContactActivity activity){
		this.activity = activity;
	}

	private final ContactActivity activity;
	
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		// Height of the whole alphabet bar, which holds 27 sections ('#' and A to Z)
		final float barHeight = 
			(float) this.activity.alphabetButton.getHeight();
		// Dividing by the height and then by 1/27 gives y*27/height. For example, y=100 on a
		// 270-pixel bar gives section 10, the letter J in alphabet.
		int section = (int) (motionEvent.getY() / barHeight / 
				(float) (1.0/27.0));
		// A drag can leave the bar, so the section is clamped to 0..26.
		if(section < 0){
			section = 0;
		}else if(section > 26){
			section = 26;
		}

		String index = String.
		                      valueOf(this.activity.alphabet.charAt(section));
		// position to scroll the contacts list to
		int position = 
			this.activity.indexer.getPositionForSection(section);
		switch(motionEvent.getAction()) {
			case MotionEvent.ACTION_MOVE:  
				this.activity.sectionToastText.setText(index);
				this.activity.contactsListView.setSelection(position);
				break;
			case MotionEvent.ACTION_DOWN:  
				this.activity.alphabetButton
				   .setBackgroundResource(R.drawable.a_z_click);
				this.activity.sectionToastLayout.setVisibility(View.VISIBLE);
				this.activity.sectionToastText.setText(index);
				this.activity.contactsListView.setSelection(position);
				break;
			// Up, cancel and any other action restore the normal bar image and hide the label.
			default:  
				this.activity.alphabetButton
				    .setBackgroundResource(R.drawable.a_z);
				this.activity.sectionToastLayout.setVisibility(View.GONE);
				break;
		}
		return true;
	}
}
