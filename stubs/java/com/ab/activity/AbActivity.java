// Stand-in for AndBase AbActivity: a support-v4 FragmentActivity with no window title whose content sits under an AbTitleBar.
package com.ab.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.ab.view.titlebar.AbTitleBar;

public abstract class AbActivity extends FragmentActivity {

	private static final int TITLE_BAR_ID = 0x00ab0101;
	private static final int CONTENT_ID = 0x00ab0102;

	/** Inflater of this activity. */
	protected LayoutInflater mInflater;

	private AbTitleBar mAbTitleBar;
	private RelativeLayout mAbBaseView;
	private RelativeLayout mContentLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mInflater = LayoutInflater.from(this);
		mAbTitleBar = new AbTitleBar(this);
		mAbTitleBar.setId(TITLE_BAR_ID);
		mContentLayout = new RelativeLayout(this);
		mContentLayout.setId(CONTENT_ID);
		mAbBaseView = new RelativeLayout(this);
		mAbBaseView.setBackgroundColor(Color.rgb(255, 255, 255));
		setTitleBarOverlay(false);
		setContentView(mAbBaseView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** Inflates the layout into the content area under the title bar. */
	public void setAbContentView(int resId) {
		setAbContentView(mInflater.inflate(resId, mContentLayout, false));
	}

	public void setAbContentView(View contentView) {
		mContentLayout.removeAllViews();
		mContentLayout.addView(contentView, new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** Returns the title bar and shows it. */
	public AbTitleBar getTitleBar() {
		mAbTitleBar.setVisibility(View.VISIBLE);
		return mAbTitleBar;
	}

	/** true: the title bar floats over the top of the content; false: the content starts below it. */
	public void setTitleBarOverlay(boolean overlay) {
		mAbBaseView.removeAllViews();
		RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		if (overlay) {
			mAbBaseView.addView(mContentLayout, contentParams);
			mAbBaseView.addView(mAbTitleBar, titleParams);
		} else {
			contentParams.addRule(RelativeLayout.BELOW, TITLE_BAR_ID);
			mAbBaseView.addView(mAbTitleBar, titleParams);
			mAbBaseView.addView(mContentLayout, contentParams);
		}
	}
}
