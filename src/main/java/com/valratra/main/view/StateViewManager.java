/*
 * Manages loading, empty and error overlay views for a ListView, and inflates
 * R.layout.view_loading, view_empty and view_error for any view not supplied. Callers set views,
 * messages, text and button ids, listeners and button visibility first. They then call
 * showLoading, showEmpty, showError or setState, each of which runs refresh. On its first run,
 * refresh wraps the three views in a centred RelativeLayout, adds it to the list's parent and sets
 * it as the list's empty view. Later runs only rewrite messages and switch which overlay is
 * visible.
 */
package com.valratra.main.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valratra.main.R;

/**
 * 针对listView状态的加载、空、错误视图管理
 */
public class StateViewManager {

    /**
     * The four state codes that refresh handles; any other value passed to setState leaves every
     * visibility as it was.
     */
    public static final int STATE_EMPTY = 1;

    public static final int STATE_LOADING = 2;

    public static final int STATE_ERROR = 3;

    public static final int STATE_CONTENT = 4;

    private ViewGroup loadingView;

    private ViewGroup emptyView;

    private ViewGroup errorView;

    /**
     * Becomes true on the first refresh. Later refreshes reuse that container, so a view set with
     * setLoadingView and similar setters after this point is never added to the screen.
     */
    private boolean attached;

    /**
     * Must be set, and already inside a ViewGroup parent, before the first refresh.
     */
    private ListView listView;

    private String errorMessage = "Oops! Something wrong happened";

    private String emptyMessage = "No items yet";

    private String loadingMessage = "Please wait";

    /**
     * Starts as loading, but nothing appears until a show method or setState runs refresh.
     */
    private int state = STATE_LOADING;

    private Animation animation;

    private Context context;

    private LayoutInflater inflater;

    /**
     * Button ids are used only when the default layouts are inflated; an id of 0 or less skips all
     * button setup.
     */
    private int loadingButtonId = R.id.buttonLoading;

    private int errorButtonId = R.id.buttonError;

    private int emptyButtonId = R.id.buttonEmpty;

    /**
     * Text ids stay 0 until a setter sets them, or until a default layout is inflated and
     * R.id.textViewMessage is filled in; at 0 the message is not written.
     */
    private int errorTextId;

    private int emptyTextId;

    private int loadingTextId;

    private View.OnClickListener loadingClickListener;

    private View.OnClickListener emptyClickListener;

    private View.OnClickListener errorClickListener;

    /**
     * These flags, like the listeners, are read only when a default view is first inflated, so
     * changes made after the first refresh have no effect.
     */
    private boolean emptyButtonVisible = true;

    private boolean loadingButtonVisible = true;

    private boolean errorButtonVisible = true;

    /**
     * Without a list, setListView must be called before any refresh.
     */
    public StateViewManager(Context c) {
	this.context = c;
	inflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public StateViewManager(Context c, ListView lv) {
	this.context = c;
	inflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	this.listView = lv;
    }

    public ViewGroup getLoadingView() {
	return loadingView;
    }

    public void setLoadingView(ViewGroup loadingView) {
	this.loadingView = loadingView;
    }

    public void setLoadingLayout(int resId) {

	this.loadingView = (ViewGroup) inflater.inflate(resId, null);
    }

    public ViewGroup getEmptyView() {
	return emptyView;
    }

    public void setEmptyView(ViewGroup emptyView) {
	this.emptyView = emptyView;
    }

    public void setEmptyLayout(int resId) {
	this.emptyView = (ViewGroup) inflater.inflate(resId, null);
    }

    public ViewGroup getErrorView() {
	return errorView;
    }

    public void setErrorView(ViewGroup errorView) {
	this.errorView = errorView;
    }

    public void setErrorLayout(int resId) {
	this.errorView = (ViewGroup) inflater.inflate(resId, null);
    }

    public Animation getAnimation() {
	return animation;
    }

    public void setAnimation(Animation animation) {
	this.animation = animation;
    }

    public void setAnimationResource(int resId) {
	this.animation = AnimationUtils.loadAnimation(context, resId);
    }

    public ListView getListView() {
	return listView;
    }

    public void setListView(ListView listView) {
	this.listView = listView;
    }

    public int getState() {
	return state;
    }

    /**
     * Accepts any int and refreshes at once.
     */
    public void setState(int state) {
	this.state = state;
	refresh();
    }

    public String getErrorMessage() {
	return errorMessage;
    }

    public void setErrorMessage(String errorMessage, int textViewId) {
	this.errorMessage = errorMessage;
	this.errorTextId = textViewId;
    }

    /**
     * Keeps the current text id. With a custom error view and no id ever given, errorTextId stays
     * 0 and this message is never shown.
     */
    public void setErrorMessage(String errorMessage) {
	this.errorMessage = errorMessage;

    }

    public String getEmptyMessage() {
	return emptyMessage;
    }

    public void setEmptyMessage(String emptyMessage, int textViewId) {
	this.emptyMessage = emptyMessage;
	this.emptyTextId = textViewId;
    }

    public void setEmptyMessage(String emptyMessage) {
	this.emptyMessage = emptyMessage;
    }

    public String getLoadingMessage() {
	return loadingMessage;
    }

    public void setLoadingMessage(String loadingMessage, int textViewId) {
	this.loadingMessage = loadingMessage;
	this.loadingTextId = textViewId;
    }

    public void setLoadingMessage(String loadingMessage) {
	this.loadingMessage = loadingMessage;
    }

    public View.OnClickListener getLoadingClickListener() {
	return loadingClickListener;
    }

    public void setLoadingClickListener(View.OnClickListener clickListener) {
	this.loadingClickListener = clickListener;
    }

    public View.OnClickListener getEmptyClickListener() {
	return emptyClickListener;
    }

    public void setEmptyClickListener(View.OnClickListener clickListener) {
	this.emptyClickListener = clickListener;
    }

    public View.OnClickListener getErrorClickListener() {
	return errorClickListener;
    }

    public void setErrorClickListener(View.OnClickListener clickListener) {
	this.errorClickListener = clickListener;
    }

    public boolean isEmptyButtonVisible() {
	return emptyButtonVisible;
    }

    public void setEmptyButtonVisible(boolean emptyButtonVisible) {
	this.emptyButtonVisible = emptyButtonVisible;
    }

    public boolean isLoadingButtonVisible() {
	return loadingButtonVisible;
    }

    public void setLoadingButtonVisible(boolean loadingButtonVisible) {
	this.loadingButtonVisible = loadingButtonVisible;
    }

    public boolean isErrorButtonVisible() {
	return errorButtonVisible;
    }

    public void setErrorButtonVisible(boolean errorButtonVisible) {
	this.errorButtonVisible = errorButtonVisible;
    }

    public int getLoadingButtonId() {
	return loadingButtonId;
    }

    public void setLoadingButtonId(int loadingButtonId) {
	this.loadingButtonId = loadingButtonId;
    }

    public int getErrorButtonId() {
	return errorButtonId;
    }

    public void setErrorButtonId(int errorButtonId) {
	this.errorButtonId = errorButtonId;
    }

    public int getEmptyButtonId() {
	return emptyButtonId;
    }

    public void setEmptyButtonId(int emptyButtonId) {
	this.emptyButtonId = emptyButtonId;
    }

    /**
     * ensureViews runs first so all three views and their default text ids exist before messages
     * are written and before the container is built.
     */
    private void refresh() {
	ensureViews();

	updateMessages();

	if (!attached) {

	    // CENTER_IN_PARENT positions the container only when the list's parent is a
	    // RelativeLayout.
	    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
		    RelativeLayout.LayoutParams.WRAP_CONTENT);
	    params.addRule(RelativeLayout.CENTER_IN_PARENT);
	    params.addRule(RelativeLayout.CENTER_IN_PARENT);
	    RelativeLayout rl = new RelativeLayout(context);
	    rl.setLayoutParams(params);
	    if (emptyView != null) {
		rl.addView(emptyView);
	    }
	    if (loadingView != null) {
		rl.addView(loadingView);
	    }
	    if (errorView != null) {
		rl.addView(errorView);
	    }
	    attached = true;
	    ((ViewGroup) listView.getParent()).addView(rl);
	    // ListView shows this container in place of the list only while its adapter is null or
	    // empty, so none of the overlays are visible while the list has items, whatever the state.
	    this.listView.setEmptyView(rl);
	}

	// For example, showError sets STATE_ERROR, which hides the empty and loading views and shows
	// the error view.
	if (listView != null) {
	    switch (state) {
	    case STATE_LOADING:
		if (emptyView != null) {
		    emptyView.setVisibility(View.GONE);
		}

		if (errorView != null) {
		    errorView.setVisibility(View.GONE);
		}

		if (loadingView != null) {
		    loadingView.setVisibility(View.VISIBLE);
		}

		break;
	    case STATE_EMPTY:
		if (emptyView != null) {
		    emptyView.setVisibility(View.VISIBLE);
		}

		if (errorView != null) {
		    errorView.setVisibility(View.GONE);
		}

		if (loadingView != null) {
		    loadingView.setVisibility(View.GONE);
		}
		break;
	    case STATE_ERROR:
		if (emptyView != null) {
		    emptyView.setVisibility(View.GONE);
		}

		if (errorView != null) {
		    errorView.setVisibility(View.VISIBLE);
		}

		if (loadingView != null) {
		    loadingView.setVisibility(View.GONE);
		}
		break;
	    case STATE_CONTENT:
		if (emptyView != null) {
		    emptyView.setVisibility(View.GONE);
		}

		if (errorView != null) {
		    errorView.setVisibility(View.GONE);
		}

		if (loadingView != null) {
		    loadingView.setVisibility(View.GONE);
		}
		break;
	    }
	}
    }

    /**
     * Runs on every refresh, so a message changed between calls appears at the next show call; a
     * null message or an id of 0 leaves that view's text as it was.
     */
    private void updateMessages() {
	TextView tvEmpty, tvLoading, tvError;

	if (this.emptyTextId > 0 && this.emptyMessage != null) {
	    // The view must contain a TextView with this id, or setText fails on null.
	    tvEmpty = (TextView) emptyView.findViewById(this.emptyTextId);
	    tvEmpty.setText(this.emptyMessage);
	}
	if (this.loadingTextId > 0 && this.loadingMessage != null) {
	    tvLoading = (TextView) loadingView.findViewById(this.loadingTextId);
	    tvLoading.setText(this.loadingMessage);
	}
	if (this.errorTextId > 0 && this.errorMessage != null) {
	    tvError = (TextView) errorView.findViewById(this.errorTextId);
	    tvError.setText(this.errorMessage);
	}
    }

    /**
     * Fills in only views that are still null; views supplied by the caller keep their own buttons
     * and text untouched.
     */
    private void ensureViews() {
	if (this.emptyView == null) {
	    this.emptyView = (ViewGroup) inflater.inflate(R.layout.view_empty,
		    null);

	    // A text id already set by the caller is kept; only a missing one gets the default.
	    if (this.emptyTextId <= 0) {
		this.emptyTextId = R.id.textViewMessage;
	    }

	    // The button is wired and shown only when its flag is true, its id is positive and a
	    // listener is set. With emptyButtonVisible true but no listener, the else branch hides the
	    // button.
	    if (emptyButtonVisible && emptyButtonId > 0
		    && emptyClickListener != null) {
		View button = emptyView.findViewById(emptyButtonId);
		if (button != null) {
		    button.setOnClickListener(emptyClickListener);
		    button.setVisibility(View.VISIBLE);
		}
	    } else if (emptyButtonId > 0) {
		// The default layout must contain a view with this id, or findViewById returns null here.
		emptyView.findViewById(emptyButtonId).setVisibility(View.GONE);
	    }
	}

	if (this.loadingView == null) {
	    this.loadingView = (ViewGroup) inflater.inflate(
		    R.layout.view_loading, null);

	    ProgressBar pb = (ProgressBar) loadingView
		    .findViewById(R.id.progressLoading);
	    // Replaces the progress bar's indeterminate drawable with R.drawable.progressbar_bg.
	    Drawable draw = context.getResources().getDrawable(
		    R.drawable.progressbar_bg);
	    pb.setIndeterminateDrawable(draw);

	    if (this.loadingTextId <= 0) {
		this.loadingTextId = R.id.textViewMessage;
	    }
	    if (loadingButtonVisible && loadingButtonId > 0
		    && loadingClickListener != null) {
		View button = loadingView.findViewById(this.loadingButtonId);
		if (button != null) {
		    button.setOnClickListener(loadingClickListener);
		    button.setVisibility(View.VISIBLE);
		}
	    } else if (loadingButtonId > 0) {
		loadingView.findViewById(loadingButtonId).setVisibility(
			View.GONE);
	    }
	}
	if (this.errorView == null) {
	    this.errorView = (ViewGroup) inflater.inflate(R.layout.view_error,
		    null);

	    if (this.errorTextId <= 0) {
		this.errorTextId = R.id.textViewMessage;
	    }

	    if (errorButtonVisible && errorButtonId > 0
		    && errorClickListener != null) {
		View button = errorView.findViewById(errorButtonId);
		if (button != null) {
		    button.setOnClickListener(errorClickListener);
		    button.setVisibility(View.VISIBLE);
		}
	    } else if (errorButtonId > 0) {
		errorView.findViewById(errorButtonId).setVisibility(View.GONE);
	    }
	}
    }

    public void showEmpty() {
	state = STATE_EMPTY;
	refresh();
    }

    public void showLoading() {
	state = STATE_LOADING;
	refresh();

    }

    public void showError() {
	state = STATE_ERROR;
	refresh();
    }

    /**
     * Leaves state unchanged and skips refresh. It hides the overlays only when the list's
     * adapter, which must not be null, has items; with an empty adapter nothing is hidden and the
     * current overlay stays.
     */
    public void showContent() {
	if (listView != null && !listView.getAdapter().isEmpty()) {
	    if (emptyView != null) {
		emptyView.setVisibility(View.GONE);
	    }

	    if (errorView != null) {
		errorView.setVisibility(View.GONE);
	    }

	    if (loadingView != null) {
		loadingView.setVisibility(View.GONE);
	    }
	}
    }
}
