/*
 * Shows an about screen with the app's version name and a set of tappable rows. One row fades in a
 * photo overlay that hides again when tapped, two rows open web pages in the stock browser, and
 * one row builds a two-image guide pager inside the yd_main container. The nested GuidePagerView
 * lays its pages side by side and feeds touches to a gesture detector. On release it snaps to the
 * nearest page with a Scroller animation, which computeScroll advances frame by frame.
 */
package com.valratra.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.ab.view.titlebar.AbTitleBar;
import com.valratra.EkdApplication;
import com.valratra.main.base.BaseActivity;
import com.lidroid.xutils.util.LogUtils;

public class AboutEkdActivity extends BaseActivity implements View.OnClickListener {
	private GuidePagerView guidePager;
	/**
	 * Holds the guide pager, and initGuide empties it first, so opening the guide again replaces
	 * the old pager instead of stacking another.
	 */
	LinearLayout container;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置布局内容
		setAbContentView(R.layout.layout_about);
		AbTitleBar mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText(getString(R.string.about_title));
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarBackground(R.drawable.top_bg);
		mAbTitleBar.setTitleTextMargin(10, 0, 0, 0);
		mAbTitleBar.getTitleTextButton().setTextColor(
				this.getResources().getColor(R.color.white));
		mAbTitleBar.setLogoLine(R.drawable.line);

		initViews();
	}

	/**
	 * 初始化视图
	 */
	public void initViews() {
		// 显示当前版本名称
		((TextView) findViewById(R.id.version_name)).setText(EkdApplication
				.getVersionName());
		container = (LinearLayout) findViewById(R.id.yd_main);
		findViewById(R.id.ll_weixin).setOnClickListener(this);
		findViewById(R.id.ll_weibo).setOnClickListener(this);
		findViewById(R.id.ll_home).setOnClickListener(this);
		findViewById(R.id.ll_introduce).setOnClickListener(this);
		// The overlay itself is clickable, so a tap on it runs the branch in onClick that hides
		// it.
		findViewById(R.id.ll_detial_photo_show).setOnClickListener(this);
	}

	/**
	 * 显示图片引导
	 */
	public void showPhotoGuide() {

		findViewById(R.id.ll_detial_photo_show).setVisibility(View.VISIBLE);
		// Visibility is set first so that the photo_show animation plays on a shown view.
		Animation inAnim = AnimationUtils.loadAnimation(context, R.anim.photo_show);
		findViewById(R.id.ll_detial_photo_show).startAnimation(inAnim);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_weixin:
			showPhotoGuide();
			break;
		case R.id.ll_introduce:
			initGuide();
			break;
		case R.id.ll_weibo:
			Intent intent = null;
			try {
				intent = new Intent(
						"android.intent.action.VIEW",
						Uri.parse("http://weibo.com/u/0000000000"));
				// The explicit class name targets the stock browser. If that activity is absent,
				// startActivity throws, and the exception is caught and printed, so the tap does
				// nothing.
				intent.setClassName("com.android.browser",
						"com.android.browser.BrowserActivity");
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.ll_home:
			Intent intent2 = null;
			try {
				intent2 = new Intent("android.intent.action.VIEW",
						Uri.parse("http://www.courier-home.example"));
				intent2.setClassName("com.android.browser",
						"com.android.browser.BrowserActivity");
				startActivity(intent2);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.ll_detial_photo_show:
			findViewById(R.id.ll_detial_photo_show).setVisibility(View.GONE);

			break;
		}

	}

	// 初始化引导页面
	public void initGuide() {
		findViewById(R.id.yd_main).setVisibility(View.VISIBLE);
		container.removeAllViews();
		guidePager = new GuidePagerView(context);
		guidePager.removeAllViews();
		container.addView(guidePager);
		// FILL_PARENT on both axes makes the pager fill the container, which gives each page the
		// container's width in onLayout.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		guidePager.setLayoutParams(params);
		ImageView view = new ImageView(context);
		view.setBackgroundResource(R.drawable.guide_1);
		view.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		guidePager.addView(view);
		ImageView view1 = new ImageView(context);
		view1.setBackgroundResource(R.drawable.guide_2);
		view1.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		guidePager.addView(view1);

	}

	/**
	 * Horizontal pager in which page i occupies the strip from i widths to i+1 widths, and scrollX
	 * selects which strip is on screen.
	 */
	class GuidePagerView extends ViewGroup {
		private static final String TAG = "maizuo_EnterActivity-MoviePScrollViewGroup";

		public GuidePagerView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			init(context);
		}

		public GuidePagerView(Context context, AttributeSet attrs) {
			super(context, attrs);
			init(context);

		}

		public GuidePagerView(Context context) {
			super(context);
			init(context);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			LogUtils.d(">>left: " + l + " top: " + t + " right: " + r
					+ " bottom:" + b);
			for (int i = 0; i < this.getChildCount(); i++) {
				View view = this.getChildAt(i);
				view.setVisibility(View.VISIBLE);
				view.measure(r - l, b - t);

				// Children are placed side by side: with a width of 480, child 0 spans 0 to 480
				// and child 1 spans 480 to 960, each at full height.
				int left = 0 + getWidth() * i;
				int mright = getWidth() + getWidth() * i;
				int mtop = 0;
				int mbottom = mtop + getHeight();

				view.layout(left, mtop, mright, mbottom);
			}
		}

		/**
		 * The scroller and gesture detector are created in init, which every constructor calls, so
		 * onTouchEvent and computeScroll can rely on them.
		 */
		Scroller scroller;
		private GestureDetector gestureDetector;
		/**
		 * This flag is cleared on each ACTION_UP, and when it is set at release, the snap is
		 * skipped for that gesture.
		 */
		boolean flingHandled;
		int currentScreen;

		private void init(Context context) {
			scroller = new Scroller(context);
			gestureDetector = new GestureDetector(new PagerGestureListener(this,
					context));
		}

		// 此处用于处理滑动事件
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Every event goes to the gesture detector first, and returning true claims the whole
			// touch sequence, so later move and up events arrive here.
			gestureDetector.onTouchEvent(event);
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				if (!flingHandled) {
					snapToDestination();
				}
				flingHandled = false;
				break;
			default:
				break;
			}
			return true;
		}

		// 此处用于处理滑动后的自动归位或跳到下一项
		@Override
		public void computeScroll() {
			// While the Scroller is still running, each frame moves to its current x and requests
			// another redraw, which calls computeScroll again until the animation ends.
			if (scroller.computeScrollOffset()) {// 判断scroller动画是否结束
				scrollTo(scroller.getCurrX(), 0);
				postInvalidate();
			}
		}

		public void scrollToScreen(int whichScreen) {
			View view = getFocusedChild();
			if (view != null && whichScreen != currentScreen
					&& view == getChildAt(currentScreen)) {
				view.clearFocus();
			}
			// The scroll distance is the target page's left edge minus the current offset: at
			// width 480, scrollX 300 and target 1 this is 180, animated over a fixed 100 ms.
			int curwidth = getWidth() * whichScreen - getScrollX();
			LogUtils.d("startScroll(" + getScrollX() + ",0," + curwidth
					+ ",0," + Math.abs(curwidth) * 2 + ")");
			scroller.startScroll(getScrollX(), 0, curwidth, 0, 100);
			invalidate();
			currentScreen = whichScreen;
		}

		/*
		 * Called by ACTION_UP
		 */
		private void snapToDestination() {
			LogUtils.d("snapToDestination->scrollToScreen("
					+ (getScrollX() + getWidth() / 2) / getWidth() + ")");
			// Adding half a width rounds to the nearest page: width 480 with scrollX 300 gives
			// (300+240)/480 = 1, while scrollX 200 gives 0. The result is then clamped to the
			// first and last child.
			int scrollIndex = (getScrollX() + getWidth() / 2) / getWidth();
			if (scrollIndex <= 0) {
				scrollToScreen(0);
			} else if (scrollIndex >= getChildCount() - 1) {
				scrollToScreen(getChildCount() - 1);
			} else {
				scrollToScreen((getScrollX() + getWidth() / 2) / getWidth());
			}
		}

		public void setCurrentScreenIndex(int currentScreenIndex,
				int scrollWidth) {
			LogUtils.d("==============setCurrentScreenIndex("
					+ currentScreenIndex + ")");
			// The index is clamped to the range 0 through the child count. The view then jumps
			// there at once, without animation, using the caller's scrollWidth rather than
			// getWidth().
			this.currentScreen = Math.max(0,
					Math.min(currentScreenIndex, getChildCount()));
			LogUtils.d("==============this.currentScreenIndex = "
					+ currentScreen);
			LogUtils.d("==============scrollWidth = " + scrollWidth);
			LogUtils.d("==============this.currentScreenIndex * getWidth() = "
					+ currentScreen * getWidth());
			scrollTo(currentScreen * scrollWidth, 0);
			invalidate();
		}

	}
}
