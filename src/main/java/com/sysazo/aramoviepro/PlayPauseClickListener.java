package com.sysazo.aramoviepro;

import android.view.View;

/**
 * Toggles play and pause using the active player's isPlaying state, then calls scheduleHide when
 * the player is active.
 */
class PlayPauseClickListener implements android.view.View.OnClickListener {
	@Override
	public void onClick(View view) {
		if (!activity.isYouTubeMode()) {
			if (activity.videoView.isPlaying()){
				activity.pause();
			} else {
				activity.play();
			}
		} else {
			if (activity.youtubePlayer.isPlaying()){
				activity.pause();
			} else {
				activity.play();
			}			
		}
		
		if(ScreenActivity.active) {
			activity.scheduleHide(3000);
		}
	}

	final ScreenActivity activity;

	PlayPauseClickListener(ScreenActivity activity) {
		this.activity = activity;
	}
}
