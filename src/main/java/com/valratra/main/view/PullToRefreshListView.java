/*
 * Extends ListView with a pull-down header that starts a refresh and an optional footer that loads
 * more rows. Touch moves drive the header through idle, pull, release and refreshing states, and
 * lifting past the threshold calls OnRefreshListener.onRefresh(); the caller must then call
 * refreshComplete(). Scroll callbacks record which positions are visible. When the list comes to
 * rest on the footer, it either calls OnLoadListener.onLoad() or asks for a tap, and the caller
 * then calls loadComplete() or setLoadFull(). The two state fields are shared by both paths: a
 * running load stops pull tracking, and a running refresh blocks automatic loading while refresh
 * is enabled.
 */
package com.valratra.main.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valratra.main.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Holds one of the HEAD_ values and starts as HEAD_IDLE in initHeadView(). updateHeadState()
     * only redraws, so every transition assigns this field first and then calls it.
     */
    int headState;
    /**
     * RELEASE means the drag has passed the threshold, so lifting the finger refreshes. PULL means
     * the header is partly shown below the threshold. REFRESHING lasts until refreshComplete().
     * IDLE means the header is hidden.
     */
    private static final int HEAD_RELEASE = 0;
    private static final int HEAD_PULL = 1;
    static final int HEAD_REFRESHING = 2;
    private static final int HEAD_IDLE = 3;
    private static final int HEAD_LOADING = 4;

    /**
     * Holds one of the FOOTER_ values. It is first set in initFooterView() and only has meaning
     * once the footer exists.
     */
    int footerState;
    /**
     * LOADING covers the time while onLoad is outstanding. CLICK_LOAD waits for a tap, and
     * LOAD_MORE allows an automatic load. FULL_ENDED stops further loads until loadComplete()
     * resets the state.
     */
    static final int FOOTER_LOADING = 1;
    private static final int FOOTER_CLICK_LOAD = 2;
    private static final int FOOTER_LOAD_MORE = 3;
    static final int FOOTER_FULL_ENDED = 4;

    private OnRefreshListener refreshListener;
    private OnLoadListener loadListener;

    /**
     * True once a gesture has begun while the header row (position 0) is the first visible item.
     * Both ACTION_UP and ACTION_CANCEL clear it.
     */
    private boolean pullStarted;
    private int firstVisibleItem;
    private int lastVisibleIndex;
    private int lastItemIndex;
    private boolean scrollable;
    /**
     * The Y position from which finger travel is measured. It is set when pullStarted becomes
     * true.
     */
    private int touchStartY;
    private LayoutInflater inflater;
    private LinearLayout headView;
    private ImageView headArrow;
    private ProgressBar headProgress;
    private TextView headTipsText;
    private TextView headLastUpdatedText;
    private View footerView;
    private ProgressBar footerProgress;
    private TextView footerLoadMoreText;
    /**
     * Measured once in initHeadView(). It serves both as the negative top padding that hides the
     * header and as the pull distance, in thirds of finger travel, needed to reach HEAD_RELEASE.
     */
    private int headHeight;
    private int headWidth;

    private RotateAnimation flipUpAnimation;
    private RotateAnimation flipDownAnimation;
    boolean pullLoadEnable = false;
    boolean pullRefreshEnable = false;
    /**
     * When true, coming to rest on the footer loads at once. When false, the footer asks to be
     * tapped instead.
     */
    private boolean autoPullLoadEnable = true;
    private boolean moveToFirstItemAfterRefresh = false;
    /**
     * Set when the drag crosses the release threshold. It tells updateHeadState() to turn the
     * arrow back if the finger returns below the threshold. Cleared on ACTION_UP and ACTION_CANCEL.
     */
    private boolean pendingRefresh;
    /**
     * Month-day hour:minute, formatted with Locale.CHINA for the last-updated text in
     * refreshComplete() and setAdapter().
     */
    private static final String DATE_PATTERN = "MM-dd HH:mm";

    public boolean isPullLoadEnable() {
        return pullLoadEnable;
    }

    /**
     * Enabling builds the footer only when the list has no footer views yet. Disabling removes the
     * footer but keeps the field and footerState. Because the count is zero again after removal,
     * re-enabling inflates a fresh footer.
     */
    public void setPullLoadEnable(boolean pullLoadEnable) {
        this.pullLoadEnable = pullLoadEnable;
        if (this.pullLoadEnable && getFooterViewsCount() == 0) {
            initFooterView();
        } else if (!this.pullLoadEnable) {
            if (footerView != null) {
                removeFooterView(footerView);
            }
        }
    }

    public boolean isPullRefreshEnable() {
        return pullRefreshEnable;
    }

    /**
     * Only sets the flag. onTouchEvent skips all header tracking while the flag is false.
     * setOnRefreshListener also sets it.
     */
    public void setPullRefreshEnable(boolean pullRefreshEnable) {
        this.pullRefreshEnable = pullRefreshEnable;
    }

    public boolean isAutoPullLoadEnable() {
        return this.autoPullLoadEnable;
    }

    /**
     * Leaves the current footerState unchanged. The new value takes effect at the next end-of-list
     * stop or the next loadComplete().
     */
    public void setAutoPullLoadEnable(boolean autoPullLoadEnable) {
        this.autoPullLoadEnable = autoPullLoadEnable;
    }

    public boolean isMoveToFirstItemAfterRefresh() {
        return moveToFirstItemAfterRefresh;
    }

    public void setMoveToFirstItemAfterRefresh(boolean moveToFirstItemAfterRefresh) {
        this.moveToFirstItemAfterRefresh = moveToFirstItemAfterRefresh;
    }

    public PullToRefreshListView(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Acts only when scrolling stops with the footer in view and no load running or finished. With
     * auto load, a refresh in progress (when refresh is enabled) suppresses the load. Without auto
     * load, the footer switches to asking for a tap. When loading is disabled, any state change
     * hides and removes a visible footer.
     */
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (pullLoadEnable) {
            if (lastVisibleIndex == lastItemIndex && scrollState == SCROLL_STATE_IDLE) {
                if (footerState != FOOTER_LOADING && footerState != FOOTER_FULL_ENDED) {
                    if (autoPullLoadEnable) {
                        if (pullRefreshEnable) {
                            if (headState != HEAD_REFRESHING) {
                                footerState = FOOTER_LOADING;
                                startLoadMore();
                                updateFooterState();
                            }
                        } else {
                            footerState = FOOTER_LOADING;
                            startLoadMore();
                            updateFooterState();
                        }
                    } else {
                        footerState = FOOTER_CLICK_LOAD;
                        updateFooterState();
                    }
                }
            }
        } else {
            if (footerView != null && footerView.getVisibility() == View.VISIBLE) {
                footerView.setVisibility(View.GONE);
                removeFooterView(footerView);
            }
        }
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        // positions include the header and the footer view
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 2;
        // Both indices drop the header and the footer. With 10 rows the total is 12, so
        // lastItemIndex is 10. If first=4 and visible=8, positions 4 to 11 are shown, footer
        // included, and lastVisibleIndex is also 10, which makes the two equal.
        lastItemIndex = totalItemCount - 2;
        if (totalItemCount > visibleItemCount) {
            scrollable = true;
        } else {
            scrollable = false;
        }
    }

    /**
     * Always ends in super.onTouchEvent, so normal scrolling continues while the header is being
     * tracked.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (pullRefreshEnable) {
            // While a load is running, gestures are passed through untracked, so no refresh can
            // start during a load.
            if (pullLoadEnable && footerState == FOOTER_LOADING) {
                return super.onTouchEvent(event);
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A pull can begin only with the list at its top. ACTION_MOVE repeats this
                    // check, so a gesture that scrolls up to the top starts measuring from the
                    // point where the top was reached.
                    if (firstVisibleItem == 0 && !pullStarted) {
                        pullStarted = true;
                        touchStartY = (int) event.getY();
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    // PULL closes the header without a refresh. RELEASE shows the spinner before
                    // notifyRefresh, so a listener that calls refreshComplete() synchronously
                    // leaves the header idle. The first branch sets IDLE, so at most one branch
                    // runs.
                    if (headState != HEAD_REFRESHING && headState != HEAD_LOADING) {
                        if (headState == HEAD_PULL) {
                            headState = HEAD_IDLE;
                            updateHeadState();
                        }
                        if (headState == HEAD_RELEASE) {
                            headState = HEAD_REFRESHING;
                            updateHeadState();
                            notifyRefresh();
                        }
                    }
                    pullStarted = false;
                    pendingRefresh = false;
                    break;

                case MotionEvent.ACTION_CANCEL:
                    // A parent took the gesture: a half-open header closes without a refresh.
                    if (headState == HEAD_PULL || headState == HEAD_RELEASE) {
                        headState = HEAD_IDLE;
                        updateHeadState();
                    }
                    pullStarted = false;
                    pendingRefresh = false;
                    break;

                case MotionEvent.ACTION_MOVE:
                    int currentY = (int) event.getY();
                    if (!pullStarted && firstVisibleItem == 0) {
                        pullStarted = true;
                        touchStartY = currentY;
                    }
                    // While refreshing, the header stays fully open and moves change nothing.
                    if (headState == HEAD_REFRESHING) {
                    } else if (pullStarted && headState != HEAD_LOADING) {
                        // the header follows a third of the finger's travel
                        if (headState == HEAD_RELEASE) {
                            // Pinning the list to position 0 makes the drag move the header rather
                            // than the rows.
                            setSelection(0);
                            // With a headHeight of 60, the threshold is 180 px of travel, because
                            // integer division is used. A travel of 200 gives 66, which keeps
                            // RELEASE; a travel of 150 gives 50 and drops back to PULL.
                            // pendingRefresh is still set, so the arrow flips back down.
                            if ((currentY - touchStartY) / 3 < headHeight && (currentY - touchStartY) > 0) {
                                headState = HEAD_PULL;
                                updateHeadState();
                            } else if (currentY - touchStartY <= 0) {
                                headState = HEAD_IDLE;
                                updateHeadState();
                            }
                        }
                        if (headState == HEAD_PULL) {
                            setSelection(0);
                            // pendingRefresh is set before the redraw so that a later return to
                            // PULL animates the arrow back.
                            if ((currentY - touchStartY) / 3 >= headHeight) {
                                headState = HEAD_RELEASE;
                                pendingRefresh = true;
                                updateHeadState();
                            } else if (currentY - touchStartY <= 0) {
                                headState = HEAD_IDLE;
                                updateHeadState();
                            }
                        }
                        // The checks run in sequence within one event. A move can go from IDLE to
                        // PULL here, but it reaches RELEASE only on a later move.
                        if (headState == HEAD_IDLE && currentY - touchStartY > 0) {
                            headState = HEAD_PULL;
                            updateHeadState();
                        }
                        if (headState == HEAD_PULL) {
                            // With a headHeight of 60, a travel of 90 gives a padding of -30, so
                            // half the header shows. A travel of 180 gives 0, and the header shows
                            // in full.
                            headView.setPadding(0, -1 * headHeight + (currentY - touchStartY) / 3, 0, 0);
                        }
                        if (headState == HEAD_RELEASE) {
                            // Past the threshold the padding becomes positive, so the header
                            // slides further down with extra space above it. A travel of 240 gives
                            // 20.
                            headView.setPadding(0, (currentY - touchStartY) / 3 - headHeight, 0, 0);
                        }
                    }
                    break;
            }
        }
        return super.onTouchEvent(event);
    }


    /**
     * The header is always created. The footer is created only once loading is enabled. The list
     * registers itself as its own scroll listener, so calling setOnScrollListener elsewhere
     * replaces it and stops onScroll and onScrollStateChanged. initAnimation(0) uses the 250 ms
     * default.
     */
    private void init(Context context) {
        setCacheColorHint(context.getResources().getColor(R.color.translate));
        inflater = LayoutInflater.from(context);
        initHeadView();
        this.setOnScrollListener(this);
        initAnimation(0);
    }

    private void initHeadView() {
        headView = (LinearLayout) inflater.inflate(R.layout.list_head, null);
        headArrow = (ImageView) headView.findViewById(R.id.head_arrowImageView);
        headArrow.setMinimumWidth(70);
        headArrow.setMinimumHeight(50);
        headProgress = (ProgressBar) headView.findViewById(R.id.head_progressBar);
        Drawable progressDrawable = getResources().getDrawable(R.drawable.progressbar_bg);
        headProgress.setIndeterminateDrawable(progressDrawable);
        headTipsText = (TextView) headView.findViewById(R.id.head_tipsTextView);
        headLastUpdatedText = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);
        // The header is measured before any layout pass so that its height is known. That height
        // is then used to hide the header with negative top padding.
        measureView(headView);
        headHeight = headView.getMeasuredHeight();
        headWidth = headView.getMeasuredWidth();
        headView.setPadding(0, -1 * headHeight, 0, 0);
        headView.invalidate();
        Log.v("size", "width:" + headWidth + " height:" + headHeight);
        // The header is added as a non-selectable row.
        addHeaderView(headView, null, false);
        headState = HEAD_IDLE;
    }

    /**
     * Returns null until the footer has been built.
     */
    public View getEndRootView() {
        return footerView;
    }

    /**
     * Adds the footer as a selectable row with a click listener. Its starting state follows
     * autoPullLoadEnable. updateFooterState() is not called here, so the footer shows the layout's
     * own text until the first state update.
     */
    private void initFooterView() {
        footerView = inflater.inflate(R.layout.list_footer, null);
        footerView.setVisibility(View.VISIBLE);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.pull_to_refresh_progress);
        Drawable progressDrawable = getResources().getDrawable(R.drawable.progressbar_bg);
        footerProgress.setIndeterminateDrawable(progressDrawable);
        footerLoadMoreText = (TextView) footerView.findViewById(R.id.load_more);
        footerView.setOnClickListener(new RefreshClickListener(this));
        addFooterView(footerView, null, true);
        if (autoPullLoadEnable) {
            footerState = FOOTER_LOAD_MORE;
        } else {
            footerState = FOOTER_CLICK_LOAD;
        }
    }

    /**
     * A time of zero or less becomes 250 ms. Flip up turns the arrow from 0 to -180 degrees around
     * its centre, and flip down reverses that. fillAfter holds the end pose until
     * clearAnimation().
     */
    private void initAnimation(int time) {
        if (time <= 0) {
            time = 250;
        }
        LinearInterpolator interpolator = new LinearInterpolator();
        flipUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipUpAnimation.setInterpolator(interpolator);
        flipUpAnimation.setDuration(time);
        flipUpAnimation.setFillAfter(true);
        flipDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipDownAnimation.setInterpolator(interpolator);
        flipDownAnimation.setDuration(time);
        flipDownAnimation.setFillAfter(true);
    }

    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        // A view inflated with a null root has no layout params, so this default is used for the
        // header and the footer.
        if (p == null) {
            p = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // Only a positive pixel height is exact. MATCH_PARENT and WRAP_CONTENT are negative, so
        // they fall back to UNSPECIFIED and the view reports its natural content height.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * Redraws the header for the four states it handles. Any other value leaves the views as they
     * are. REFRESHING sets the padding to 0 to show the header at its full height, and IDLE hides
     * it again and restores the arrow image.
     */
    private void updateHeadState() {
        switch (headState) {
            case HEAD_RELEASE:
                headArrow.setVisibility(View.VISIBLE);
                headProgress.setVisibility(View.GONE);
                headTipsText.setVisibility(View.VISIBLE);
                headLastUpdatedText.setVisibility(View.VISIBLE);
                headArrow.clearAnimation();
                headArrow.startAnimation(flipUpAnimation);
                headTipsText.setText(R.string.p2refresh_release_refresh);
                break;
            case HEAD_PULL:
                headProgress.setVisibility(View.GONE);
                headTipsText.setVisibility(View.VISIBLE);
                headLastUpdatedText.setVisibility(View.VISIBLE);
                headArrow.clearAnimation();
                headArrow.setVisibility(View.VISIBLE);
                // This is true only when coming back from RELEASE, so the arrow flips down only
                // then. Clearing the flag makes the animation play once.
                if (pendingRefresh) {
                    pendingRefresh = false;
                    headArrow.clearAnimation();
                    headArrow.startAnimation(flipDownAnimation);
                    headTipsText.setText(R.string.p2refresh_pull_to_refresh);
                } else {
                    headTipsText.setText(R.string.p2refresh_pull_to_refresh);
                }
                break;
            case HEAD_REFRESHING:
                headView.setPadding(0, 0, 0, 0);
                headProgress.setVisibility(View.VISIBLE);
                headArrow.clearAnimation();
                headArrow.setVisibility(View.GONE);
                headTipsText.setText(R.string.p2refresh_doing_head_refresh);
                headLastUpdatedText.setVisibility(View.VISIBLE);
                break;
            case HEAD_IDLE:
                headView.setPadding(0, -1 * headHeight, 0, 0);
                headProgress.setVisibility(View.GONE);
                headArrow.clearAnimation();
                headArrow.setImageResource(R.drawable.arrow);
                headTipsText.setText(R.string.p2refresh_pull_to_refresh);
                headLastUpdatedText.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * A null listener is ignored. A non-null one enables refresh, and this method offers no way to
     * clear it.
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        if (listener != null) {
            this.refreshListener = listener;
            this.pullRefreshEnable = true;
        }
    }

    /**
     * Like setOnRefreshListener, but it also enables loading and builds the footer when no footer
     * view exists yet.
     */
    public void setOnLoadListener(OnLoadListener listener) {
        if (listener != null) {
            this.loadListener = listener;
            this.pullLoadEnable = true;
            if (pullLoadEnable && getFooterViewsCount() == 0) {
                initFooterView();
            }
        }
    }

    private void notifyRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * Must be called after each onRefresh. Until then, moves are ignored and automatic loading
     * stays blocked. It also resets the header when no refresh is running, and it stamps the
     * last-updated text with the current time.
     */
    public void refreshComplete() {
        if (moveToFirstItemAfterRefresh) {
            setSelection(0);
        }
        headState = HEAD_IDLE;
        headLastUpdatedText.setText(getResources().getString(R.string.p2refresh_refresh_lasttime)
                + new SimpleDateFormat(DATE_PATTERN, Locale.CHINA).format(new Date()));
        updateHeadState();
    }

    /**
     * Does nothing without a load listener. The footer text and spinner are set before onLoad
     * runs, so a synchronous loadComplete() has the last word.
     */
    final void startLoadMore() {
        if (loadListener != null) {
            footerLoadMoreText.setText(R.string.p2refresh_doing_end_refresh);
            footerLoadMoreText.setVisibility(View.VISIBLE);
            footerProgress.setVisibility(View.VISIBLE);
            loadListener.onLoad();
        }
    }

    /**
     * Call this after each onLoad to return the footer to a ready state that follows the current
     * auto flag. It also clears FULL_ENDED.
     */
    public void loadComplete() {
        if (autoPullLoadEnable) {
            footerState = FOOTER_LOAD_MORE;
        } else {
            footerState = FOOTER_CLICK_LOAD;
        }
        updateFooterState();
    }

    /**
     * Blocks further loads, because onScrollStateChanged skips FULL_ENDED.
     */
    public void setLoadFull() {
        footerState = FOOTER_FULL_ENDED;
        updateFooterState();
    }

    /**
     * Does nothing while loading is disabled, so the footer fields are only used once the footer
     * exists. The LOADING branch skips the update when startLoadMore() has already set the same
     * text.
     */
    private void updateFooterState() {
        if (pullLoadEnable) {
            switch (footerState) {
                case FOOTER_LOADING:
                    if (!footerLoadMoreText.getText().toString().equals(getResources().getString(R.string.p2refresh_doing_end_refresh))) {
                        footerLoadMoreText.setText(R.string.p2refresh_doing_end_refresh);
                        footerLoadMoreText.setVisibility(View.VISIBLE);
                        footerProgress.setVisibility(View.VISIBLE);
                    }
                    break;
                case FOOTER_CLICK_LOAD:
                    footerLoadMoreText.setText(R.string.p2refresh_end_click_load_more);
                    footerLoadMoreText.setVisibility(View.VISIBLE);
                    footerProgress.setVisibility(View.GONE);
                    footerView.setVisibility(View.VISIBLE);
                    break;
                case FOOTER_LOAD_MORE:
                    footerLoadMoreText.setText(R.string.p2refresh_end_load_more);
                    footerLoadMoreText.setVisibility(View.VISIBLE);
                    footerProgress.setVisibility(View.GONE);
                    footerView.setVisibility(View.VISIBLE);
                    break;
                case FOOTER_FULL_ENDED:
                    footerLoadMoreText.setText(R.string.p2refresh_load_full);
                    footerLoadMoreText.setVisibility(View.VISIBLE);
                    footerProgress.setVisibility(View.GONE);
                    footerView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * This is an overload, not an override of setAdapter(ListAdapter). Overload resolution uses
     * the argument's static type, so only a BaseAdapter-typed argument stamps the last-updated
     * text.
     */
    public void setAdapter(BaseAdapter adapter) {
        headLastUpdatedText.setText(getResources().getString(R.string.p2refresh_refresh_lasttime)
                + new SimpleDateFormat(DATE_PATTERN, Locale.CHINA).format(new Date()));
        super.setAdapter(adapter);
    }

    /**
     * onRefresh is called from touch handling when the finger lifts past the threshold. The
     * implementer must then call refreshComplete().
     */
    public interface OnRefreshListener {
        public void onRefresh();
    }

    /**
     * onLoad is called from startLoadMore(). The implementer then calls loadComplete(), or
     * setLoadFull() when there are no more rows.
     */
    public interface OnLoadListener {
        public void onLoad();
    }

}
