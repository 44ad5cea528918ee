package com.sysazo.aramoviepro;

import android.text.TextUtils;

/**
 * Receives the outcome of setting up the player view and loads the first video into it.
 */
class YouTubePlayerListener implements com.google.a.b.a.e.c {
	final ScreenActivity activity;

	YouTubePlayerListener(ScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(com.google.a.b.a.e.h playerType, com.google.a.b.a.c error) {
		// When error.a() holds, the dialog from error.a(activity, 1003) is shown; otherwise the
		// error text is put into msg_error_youtube_player.
		if (error.a()) {
			// 1003 is the request code of the recovery dialog
			error.a(activity, 1003).show();
		} else {
			String errMsg = String.format(activity.getString(R.string.msg_error_youtube_player), error.toString());
			activity.showError(errMsg);
		}
	}

	@Override
	public void a(com.google.a.b.a.e.h playerType, com.google.a.b.a.e videoPlayer, boolean wasRestored) {
		activity.youTubePlayer = videoPlayer;
		activity.youTubePlayer.a(activity.new PlayerListener());
		activity.youTubePlayer.a(activity.new PlayerStateListener());
		activity.youTubePlayer.d(8);
		activity.youTubePlayer.a(com.google.a.b.a.e.f.CHROMELESS);

		// Loads only on a fresh start with a load still pending, so a restored player is not
		// reloaded.
		if (!wasRestored && activity.loadPending) {
			if (activity.launchSource == 0) {
				// With launchSource 0 an empty youtubeVideoId cannot be played, so the screen
				// closes.
				if (TextUtils.isEmpty(activity.youtubeVideoId)) {
					activity.showAlertMessage(R.string.msg_error_url);
					activity.finish();
					return;
				}
				videoPlayer.b(activity.youtubeVideoId);
			} else {
				activity.youtubeLoading = true;
				videoPlayer.b(activity.mediaItems[activity.mediaIndex].key);
			}
			// Cleared so that a second call does not load the video again.
			activity.loadPending = false;
		}
	}
}
