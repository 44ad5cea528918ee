/*
 * Initialization callback for the YouTube player. On failure it shows a recovery dialog or a
 * toast. On success it stores the player on the activity, attaches the state and event listeners,
 * sets the chromeless style, and loads one video if a load is pending and the player was not
 * restored. launchSource 0 loads youtubeVideoId; any other value loads the key of
 * mediaItems[mediaIndex].
 */
package com.sysazo.aramoviepro;

import android.text.TextUtils;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

class YouTubePlayerListener implements YouTubePlayer.OnInitializedListener {
	final ScreenActivity activity;

	YouTubePlayerListener(ScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider playerType, YouTubeInitializationResult error) {
		// When the error is user recoverable, its error dialog (request 1003) is shown; otherwise the
		// error text is put into msg_error_youtube_player.
		if (error.isUserRecoverableError()) {
			// 1003 is the request code of the recovery dialog
			error.getErrorDialog(activity, 1003).show();
		} else {
			// The error's text fills the format string's placeholder before it is shown as a
			// toast.
			String errMsg = String.format(activity.getString(R.string.msg_error_youtube_player), error.toString());
			activity.showToastText(errMsg);
		}
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider playerType, YouTubePlayer videoPlayer, boolean wasRestored) {
		activity.youtubePlayer = videoPlayer;
		activity.youtubePlayer.setPlaybackEventListener(activity.new YouTubeStateListener());
		activity.youtubePlayer.setPlayerStateChangeListener(activity.new YouTubeEventListener());
		activity.youtubePlayer.setFullscreenControlFlags(8);
		activity.youtubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);

		// A restored player is not reloaded, and clearing youtubeLoadPending afterwards means each
		// pending request loads only once.
		if (!wasRestored && activity.youtubeLoadPending) {
			if (activity.launchSource == 0) {
				// A null or empty id shows an error, finishes the activity and returns before
				// youtubeLoadPending is cleared.
				if (TextUtils.isEmpty(activity.youtubeVideoId)) {
					activity.showToast(R.string.msg_error_url);
					activity.finish();
					return;
				}
				videoPlayer.loadVideo(activity.youtubeVideoId);
			} else {
				// youtubeLoading is set only on the playlist path.
				activity.youtubeLoading = true;
				videoPlayer.loadVideo(activity.mediaItems[activity.mediaIndex].key);
			}
			activity.youtubeLoadPending = false;
		}
	}
}
