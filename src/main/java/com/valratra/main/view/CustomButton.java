/*
 * Builds a button from the custom_btn layout: a text view with an optional icon on its left.
 * Callers set the text, the colour and the icon through the three setters, which all act on the
 * same TextView.
 */
package com.valratra.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valratra.main.R;

/**
 * 左侧带图标的按钮，图标和文字都在代码中设置
 */
public class CustomButton extends LinearLayout {

	private TextView textView;

	public CustomButton(Context context) {
		this(context, null);
	}

	public CustomButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With attachToRoot set to true, the layout's views become children of this LinearLayout
		// itself.
		LayoutInflater.from(context).inflate(R.layout.custom_btn, this, true);
		textView = (TextView) findViewById(R.id.button_txt);
		// Without this, the layout would not take clicks or show a pressed state itself.
		setClickable(true);
	}

	public void setText(String text) {
		textView.setText(text);
	}

	public void setTextColor(int color) {
		textView.setTextColor(color);
	}

	/**
	 * 设置文字左边的图标
	 * @param resId
	 */
	public void setDrawableLeft(int resId) {
		// A resource id of 0 means no drawable, so the top, right and bottom icons are removed.
		textView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
	}
}
