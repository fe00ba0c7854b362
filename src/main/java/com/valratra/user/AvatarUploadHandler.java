/*
 * Runs on the thread that called uploadAvatar and passes the message's obj, the saved file path,
 * to the activity's upload request.
 */
package com.valratra.user;

import android.os.Handler;
import android.os.Message;

class AvatarUploadHandler extends Handler {
	
	final MeManagerActivity activity;

	AvatarUploadHandler(MeManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.uploadImageFile((String) msg.obj);
	}

}
