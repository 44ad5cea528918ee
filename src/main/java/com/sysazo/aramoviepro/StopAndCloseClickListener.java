package com.sysazo.aramoviepro;

import android.view.View;

/**
 * Saves the bookmark, stops playback, resets the overlay and then moves to the next media.
 */
class StopAndCloseClickListener implements android.view.View.OnClickListener {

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
				activity.youtubePlayer.pause();
			}
		}
		
		activity.resetOverlay();
		activity.playNextMedia();
	}

	final ScreenActivity activity;

	StopAndCloseClickListener(ScreenActivity activity) {
		this.activity = activity;
	}
}
