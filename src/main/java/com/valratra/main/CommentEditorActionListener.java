package com.valratra.main;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/** A listener to respond callback when add comments. */
class CommentEditorActionListener implements TextView.OnEditorActionListener {
  final CommentCourierActivity activity;

  CommentEditorActionListener(CommentCourierActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    // Submits on the send action or an Enter key's down event. The event is null for plain IME
    // actions. Returning true consumes the action, the key's up event included.
    if (actionId == EditorInfo.IME_ACTION_SEND
        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)){
      if (event == null || event.getAction() == KeyEvent.ACTION_DOWN)
        activity.submitComment();
      return true;
    }

    return false;
  }
}
