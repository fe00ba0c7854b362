/*
 * Draws a letter index as equal-height slots and turns touches into letter choices.
 * dispatchTouchEvent maps the touch height to a slot index. chooseLetter stores the index, reports
 * a letter only when the index changes, and redraws. onDraw highlights the touched slot and the
 * letter set by setLetter_txt. showBkg adds a dimmed background while a finger is down.
 */
package com.valratra.main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valratra.main.R;

/**
 * The vertical letter bar beside the company list: "*" (favourites) and A to Z. Touching or
 * sliding over it reports the letter under the finger with the touch height; the letter of the
 * list's current section is highlighted.
 */
public class MyLetterListView extends View {

	/**
	 * Slot order follows this array, so index 0 ("*") is at the top.
	 */
	private static final String[] LETTERS = { "*", "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** The letter under the finger, -1 when not touched. */
	private int choose = -1;
	/** The letter of the section shown at the top of the list. */
	private String letter_txt;
	private boolean showBkg = false;

	public MyLetterListView(Context context) {
		super(context);
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyLetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (showBkg) {
			// A translucent black wash marks the bar as active while it is touched.
			canvas.drawColor(Color.parseColor("#40000000"));
		}
		int height = getHeight();
		int width = getWidth();
		if (height == 0) {
			return;
		}
		// Example: a height of 540 gives 20 pixels per slot, and the text is the smaller of 16
		// pixels and 14 scaled pixels.
		float singleHeight = height / (float) LETTERS.length;
		float textSize = Math.min(singleHeight * 0.8f,
				14 * getResources().getDisplayMetrics().scaledDensity);
		for (int i = 0; i < LETTERS.length; i++) {
			boolean highlighted = i == choose || LETTERS[i].equals(letter_txt);
			paint.setColor(getResources().getColor(highlighted ? R.color.orange : R.color.gray));
			paint.setTypeface(highlighted ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
			paint.setTextSize(textSize);
			float xPos = width / 2f - paint.measureText(LETTERS[i]) / 2f;
			// This places the baseline half a text size below the slot centre; e.g. slot 1 with
			// 20-pixel slots and 16-pixel text gives 20 + 10 + 8 = 38.
			float yPos = singleHeight * i + singleHeight / 2f + textSize / 2f;
			canvas.drawText(LETTERS[i], xPos, yPos, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		// Example: y 250 in a height of 540 gives 12.5, which becomes 12, "L". Casting truncates
		// toward zero, so a y just above the top, such as -10, gives 0 and selects "*".
		final int c = (int) (y / getHeight() * LETTERS.length);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			showBkg = true;
			chooseLetter(c, y);
			break;
		case MotionEvent.ACTION_MOVE:
			chooseLetter(c, y);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			showBkg = false;
			choose = -1;
			invalidate();
			break;
		default:
			break;
		}
		// Every event is consumed, and since super is not called, onTouchEvent and any
		// OnTouchListener never see it.
		return true;
	}

	private void chooseLetter(int c, float y) {
		// Indices outside 0..26, from touches below the bar or more than one slot above it, are
		// ignored, and repeating the same slot does not report again.
		if (c != choose && c >= 0 && c < LETTERS.length) {
			choose = c;
			if (onTouchingLetterChangedListener != null) {
				onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[c], y);
			}
		}
		// Runs even without a change, so the background set on ACTION_DOWN gets drawn.
		invalidate();
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	/**
	 * Highlights the given letter; the caller redraws.
	 */
	public void setLetter_txt(String letter_txt) {
		this.letter_txt = letter_txt;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s, float y);
	}
}
