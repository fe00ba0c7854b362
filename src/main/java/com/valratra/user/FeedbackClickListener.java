/*
 * Click handler that opens the help screen's feedback activity through its feedbackAgent.
 */
package com.valratra.user;

import android.view.View;

class FeedbackClickListener implements View.OnClickListener {
	final UserHelpActivity activity;

	FeedbackClickListener(UserHelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.feedbackAgent.startFeedbackActivity();
	}
}
