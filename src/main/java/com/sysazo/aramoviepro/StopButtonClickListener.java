package com.sysazo.aramoviepro;

import android.view.View;

/**
 * Saves the bookmark, stops playback, resets the overlay and then moves to the previous media.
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
			if (activity.youtubePlayer.isPlaying()) {
				// The YouTube player is only paused, never stopped.
				activity.youtubePlayer.pause();
			}
		}
		
		activity.resetOverlay();
		activity.playPreviousMedia();
	}

	final ScreenActivity activity;

	StopButtonClickListener(ScreenActivity activity) {
		this.activity = activity;
	}
}
