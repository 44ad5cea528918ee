/*
 * Seek bar listener that pauses whichever player is active while the user drags, seeks as the
 * progress changes, and resumes only if the player was playing. tracking limits seeking to the
 * span between touch start and stop, and wasPlaying holds the state captured at touch start.
 */
package com.sysazo.aramoviepro;

import android.widget.SeekBar;
import com.sysazo.compat.CommonUtils;

class PlaybackSeekListener implements SeekBar.OnSeekBarChangeListener {
	final ScreenActivity activity;
	boolean tracking, wasPlaying;

	PlaybackSeekListener(ScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// The hide task is removed at touch start and posted again here, so the controls stay up
		// during a drag.
		activity.handler.postDelayed(activity.hideOverlayTask, 3000);
		if (!activity.isYouTubeMode()) {
			if (wasPlaying) activity.videoView.start();
		} else if (wasPlaying) activity.youtubePlayer.play();
		tracking = false;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		activity.handler.removeCallbacks(activity.hideOverlayTask);
		if (!activity.isYouTubeMode()) {
			wasPlaying = activity.videoView.isPlaying();
			if (wasPlaying) activity.videoView.pause();
		} else {
			wasPlaying = activity.youtubePlayer.isPlaying();
			if (wasPlaying) activity.youtubePlayer.pause();
		}
		tracking = true;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (tracking) {
			if (!activity.isYouTubeMode()) {
				// Progress counts seekUnit steps: progress 42 with seekUnit 1000 seeks to 42000.
				activity.videoView.seekTo(activity.seekUnit * progress);
			} else {
				activity.youtubePlayer.seekToMillis(activity.seekUnit * progress);
			}
			// The shown time divides progress by 1 when seekUnit is 1000 and by 10 otherwise, so
			// progress 420 becomes 42.
			activity.currentTimeView.setText(CommonUtils.formatDuration(progress / (activity.seekUnit == 1000 ? 1 : 10)));
		}
	}
}
