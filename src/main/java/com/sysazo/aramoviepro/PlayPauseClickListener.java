package com.sysazo.aramoviepro;

import android.view.View;

/**
 * Toggles play and pause using the active player's isPlaying state, then calls scheduleHide when
 * autoHide is set.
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
			if (activity.youTubePlayer.isPlaying()){
				activity.pause();
			} else {
				activity.play();
			}			
		}
		
		if(ScreenActivity.autoHide) {
			ScreenActivity.scheduleHide(activity,3000);
		}
	}

	final ScreenActivity activity;

	PlayPauseClickListener(ScreenActivity activity) {
		this.activity = activity;
	}
}
