/*
 * Shows or hides CropPart's progress bar by message code. Hiding also removes any queued show
 * message, so a pending show cannot reappear after the hide.
 */
package com.valratra.view.photo.imagefactory;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ProgressHandler extends Handler {
	final CropPart cropPart;
	
	ProgressHandler(CropPart cropPart) {
		this.cropPart=cropPart;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case CropPart.MSG_SHOW_PROGRESS:
			cropPart.progressBar.setVisibility(View.VISIBLE);
			break;
		
			case CropPart.MSG_HIDE_PROGRESS:
				cropPart.handler.removeMessages(CropPart.MSG_SHOW_PROGRESS);
				cropPart.progressBar.setVisibility(View.INVISIBLE);
				break;
		
		default:
			break;
		}

	}

}
