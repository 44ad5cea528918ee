package com.sysazo.aramoviepro;

import android.view.View;

/**
 * Saves the bookmark, stops playback, resets state and then moves to the previous media.
 */
class StopButtonClickListener implements android.view.View.OnClickListener {
	@Override
	public void onClick(View view) {

		// Saved before stopping, so the stored position is still the current one.
		activity.updateBookmark();	
		if (!activity.isYouTubeMode()) {
			if (activity.videoView.isPlaying()) {
				activity.videoView.stopPlayback();
			}			
		} else {
			if (activity.youTubePlayer.isPlaying()) {
				// The YouTube player is only paused, never stopped.
				activity.youTubePlayer.pause();
			}
		}
		
		activity.resetState();
		activity.playPreviousMedia();
	}

	final ScreenActivity activity;

	StopButtonClickListener(ScreenActivity activity) {
		this.activity = activity;
	}
}
