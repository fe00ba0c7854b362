/*
 * Rewinds a media player to its start when playback completes, so a later start plays from the
 * beginning.
 */
package com.valratra.main;

import android.media.MediaPlayer;

class BeepCompletionListener implements MediaPlayer.OnCompletionListener {
  final ScanActivity activity;

  BeepCompletionListener(ScanActivity activity) {
    this.activity = activity;
  }

  public void onCompletion(MediaPlayer player) {
    player.seekTo(0);
  }

}
