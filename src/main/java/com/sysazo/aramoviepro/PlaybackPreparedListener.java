/*
 * Once the video is prepared, moves it to resumePosition while paused, refreshes the progress and
 * starts polling at subtitleCheckMs. It then resumes playback when loadedOnCreate is set, and
 * otherwise plays and shows the controls.
 */
package com.sysazo.aramoviepro;

import android.media.MediaPlayer;

class PlaybackPreparedListener implements android.media.MediaPlayer.OnPreparedListener {
	@Override
	public void onPrepared(MediaPlayer mediaplayer) {
		activity.videoView.seekTo(activity.resumePosition);
		// Pausing here means playback continues only through resumePlayback or play below.
		activity.pause();
		activity.updateProgress();

		activity.startPollingThread(activity.subtitleCheckMs);
		
		if (activity.loadedOnCreate) {
			activity.resumePlayback();
		} else {
			activity.play();
			activity.playerControls.show();
		}
	}

	final ScreenActivity activity;

	PlaybackPreparedListener(ScreenActivity activity) {
		this.activity  = activity;
	}
}
