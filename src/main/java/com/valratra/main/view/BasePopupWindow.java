/*
 * Wraps a single Android PopupWindow that is filled either from a layout resource or from a ready
 * content view, and shown either at a position in a parent window or as a dropdown from an anchor.
 * Every overload ends in the nine-argument showPopup, which defaults gravity to Gravity.CENTER and
 * the animation to R.style.PopupAnimation. Only one window is held at a time, because each show
 * first dismisses the one before it. Subclasses receive onContentReady after the window is shown
 * and onDismissed when dismiss() releases a held window.
 */
package com.valratra.main.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.valratra.main.R;

/**
 * 弹出窗口的抽象基类
 */
public abstract class BasePopupWindow {

    /**
     * Set only by the one-argument constructor; used to inflate layouts, to build each PopupWindow
     * and, cast to Activity, to find the decor view.
     */
    private Context context;

    /**
     * The window last shown; null before the first show and after dismiss().
     */
    private PopupWindow popupWindow;

    private boolean outsideTouchable = true;

    private boolean focusable = true;
    
    /**
     * When true, PopupDismissListener calls dismiss() after the framework closes the window, for
     * example on an outside touch; when false, this object keeps the closed window until the next
     * show or an explicit dismiss().
     */
    public boolean autoDismiss=false;
    
    public BasePopupWindow() {
    }
 
    public BasePopupWindow(Context context) {
	this.context = context;
    }

    /**
     * The size applies only when both width and height are positive.
     */
    public void showPopupLayout(int resId, View anchorView, int width, int height,
	    int x, int y, boolean atLocation, int gravity) {
	LayoutInflater inflater = LayoutInflater.from(context);
	// Inflated without a parent, and cast to ViewGroup, so the root element of the layout must be
	// a ViewGroup.
	ViewGroup contentView = (ViewGroup) inflater.inflate(resId, null);

	showPopup(contentView, anchorView, width, height, x, y, atLocation,
		gravity);
    }

    public void showPopupLayout(int resId, View anchorView, int width, int height,
	    int x, int y, boolean atLocation) {
	showPopupLayout(resId, anchorView, width, height, x, y, atLocation,
		Gravity.CENTER);
    }

    public void showPopup(ViewGroup contentView, View anchorView, int width, int height,
	    int x, int y, boolean atLocation) {
	showPopup(contentView, anchorView, width, height, x, y, atLocation,
		Gravity.CENTER);
    }

    public void showPopup(ViewGroup contentView, View anchorView, int width, int height,
	    int x, int y, boolean atLocation, int gravity, int animationStyle) {

	// Every call dismisses a popup still showing from an earlier call, then builds a new
	// PopupWindow and stores it.
	dismiss();
	popupWindow = new PopupWindow(context);
	// 支持下面两个方法，退出popupwindow

	popupWindow.setBackgroundDrawable(new BitmapDrawable());
	popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED); 
	popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	
	if (width > 0 && height > 0) {
	    popupWindow.setWidth(width);
	    popupWindow.setHeight(height);
	}
	// Both flags are read here at show time, so setOutsideTouchable and setFocusable only affect
	// popups shown after the call.
	popupWindow.setOutsideTouchable(outsideTouchable); 
	popupWindow.setFocusable(focusable);
	popupWindow.setAnimationStyle(animationStyle);
	popupWindow.setContentView(contentView);

	// 直接显示在某个位置
	if (atLocation) {
	    // Without an anchor, the activity's window is the parent view.
	    if (anchorView == null) {
		// context must then be an Activity, or this cast throws ClassCastException.
		anchorView = ((Activity) context).getWindow().getDecorView();
	    } 
	    popupWindow.showAtLocation(anchorView, gravity, x, y);
	    // 显示在某个控件的位置上
	} else {
	    // Here anchorView is used as given, and x and y offset the popup from the anchor's lower
	    // left corner.
	    popupWindow.showAsDropDown(anchorView, x, y);
	}
	

	
	popupWindow.setOnDismissListener(new PopupDismissListener(this));
	
	// Runs after the window is showing, so the subclass can fill or bind views that are already on
	// screen.
	onContentReady(contentView);
	
    }

    public void showPopup(ViewGroup contentView, View anchorView, int width, int height,
	    int x, int y, boolean atLocation, int gravity) {
	showPopup(contentView, anchorView, width, height, x, y, atLocation,
		gravity, R.style.PopupAnimation);
    }

    public void setOutsideTouchable(boolean outsideTouchable) {
	this.outsideTouchable = outsideTouchable;
    }

    public void setFocusable(boolean focusable) {
	this.focusable = focusable;
    }

    public PopupWindow getPopupWindow() {
	return popupWindow;
    }

    /**
     * Does nothing when no window is held. Because showPopup calls this method first, a subclass
     * sees onDismissed for the old popup before onContentReady for the new one.
     */
    public void dismiss() {
	if (popupWindow != null) {
	    popupWindow.dismiss();
	    popupWindow = null;

	    onDismissed();
	}

    }

    protected abstract void onDismissed();

    protected abstract void onContentReady(ViewGroup contentView);
}
