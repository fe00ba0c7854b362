/*
 * Shows a clear button while an input field holds text and hides it once the field is empty.
 */
package com.valratra.main.base;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

class ClearButtonTextWatcher implements TextWatcher {

	final BaseLoginRegActivity activity;

	ClearButtonTextWatcher(BaseLoginRegActivity activity, ImageView imageView) {
		this.activity = activity;
		view = imageView;
	}

	private final ImageView view;
	private CharSequence text;

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Keeps the latest text so afterTextChanged can decide visibility. For example, deleting
		// the last character leaves length 0, which hides the view.
		text = s;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (text != null && text.length() > 0) {
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
	}
}
