/*
 * Turns touches on the alphabet strip into jumps in the list. The touch height selects one of the
 * 27 characters of sectionLetters, the list jumps to that section's first contact, and an enlarged
 * letter shows while the finger stays down.
 */
package com.valratra.contacts;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.valratra.main.R;

class ContactTouchListener implements OnTouchListener {

	final ContactActivity	activity;

	ContactTouchListener(ContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		float height = activity.alphabetButton.getHeight();        //获得按钮的高度
		// Dividing by 0.037037037 (about 1/27) splits the strip into 27 bands; a touch at y = 50
		// on a 270 px strip gives 50/270/0.037037 = 5, the letter E.
		int index = (int) (event.getY() / height / 0.037037037f);//根据高度，设置event.getY()点击按钮的位置，获得相应选项的索引

		// Clamps touches that land above or below the strip to the first or last letter.
		if (index < 0) {
			index = 0;
		} else if (index > 26) {
			index = 26;
		}

		String text = String.valueOf(activity.sectionLetters.charAt(index));//根据索引显示相应的字母
		int position = activity.indexer.getPositionForSection(index);

		// Any other action, such as the finger lifting or a cancel, restores the strip and hides
		// the letter.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.alphabetButton.setBackgroundResource(R.drawable.a_z_click);
			activity.sectionToastLayout.setVisibility(View.VISIBLE);
			activity.sectionToastText.setText(text);
			activity.contactsListView.setSelection(position);
			break;
		case MotionEvent.ACTION_MOVE:
			activity.sectionToastText.setText(text);
			activity.contactsListView.setSelection(position);
			break;
		default:
			activity.alphabetButton.setBackgroundResource(R.drawable.a_z);
			activity.sectionToastLayout.setVisibility(View.GONE);
		}

		// Returning true keeps the move and up events coming to this listener.
		return true;
	}

}
