/*
 * Relays a PopupWindow's dismissal to its BasePopupWindow, calling dismiss() only when autoDismiss
 * is set.
 */
package com.valratra.main.view;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

	final BasePopupWindow popup;
	
	PopupDismissListener(BasePopupWindow basePopupWindow) {
		popup = basePopupWindow;
	}

	@Override
	public void onDismiss() {
		if(popup.autoDismiss){
			popup.dismiss();
		}
		
	}
}
