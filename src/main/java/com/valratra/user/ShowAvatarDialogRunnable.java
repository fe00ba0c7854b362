/*
 * Posted with a one-second delay from onActivityResult. When it runs, it opens the avatar
 * confirmation dialog for the held bitmap.
 */
package com.valratra.user;

import android.graphics.Bitmap;

class ShowAvatarDialogRunnable implements Runnable {
	
	final MeManagerActivity activity;
	private final Bitmap bitmap;

	ShowAvatarDialogRunnable(MeManagerActivity activity, Bitmap bitmap) {
		this.activity = activity;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		activity.showAvatarDialog(bitmap);
	}

}
