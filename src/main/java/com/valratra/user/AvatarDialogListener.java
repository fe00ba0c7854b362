/*
 * Handles the buttons of the avatar confirmation dialog. The positive button passes the held
 * bitmap on to the activity's upload step. The negative button does nothing.
 */
package com.valratra.user;

import android.graphics.Bitmap;

import com.ab.fragment.AbAlertDialogFragment;

class AvatarDialogListener implements AbAlertDialogFragment.AbDialogOnClickListener {
	
	final MeManagerActivity activity;
	private final Bitmap bitmap;

	AvatarDialogListener(MeManagerActivity activity, Bitmap bitmap) {
		this.activity = activity;
		this.bitmap = bitmap;
	}

	@Override
	public void onNegativeClick() {
		// cancel
	}

	@Override
	public void onPositiveClick() {
		// ok
		activity.uploadAvatar(bitmap);
	}

}
