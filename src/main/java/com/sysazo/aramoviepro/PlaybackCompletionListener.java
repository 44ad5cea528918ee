/*
 * Passes the MediaPlayer's end-of-playback callback to ScreenActivity.onPlaybackEnded, whichever
 * player fired it.
 */
package com.sysazo.aramoviepro;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements android.media.MediaPlayer.OnCompletionListener {
	
	final ScreenActivity activity;

	@Override
	public void onCompletion(MediaPlayer mediaplayer) {
		activity.onPlaybackEnded();
	}

	PlaybackCompletionListener(ScreenActivity activity) {
		this.activity  = activity;
	}
}
