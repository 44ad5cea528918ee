package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API's YouTubePlayer (the real player lives in the
 * YouTube app, a host program): only the members the app calls.
 */
public interface YouTubePlayer {
	void release();

	void loadVideo(String videoId);

	void play();

	void pause();

	boolean isPlaying();

	int getCurrentTimeMillis();

	int getDurationMillis();

	void seekToMillis(int milliSeconds);

	void setFullscreenControlFlags(int controlFlags);

	void setPlayerStyle(PlayerStyle style);

	void setPlaybackEventListener(PlaybackEventListener listener);

	void setPlayerStateChangeListener(PlayerStateChangeListener listener);

	interface Provider {
		void initialize(String developerKey, OnInitializedListener listener);
	}

	interface OnInitializedListener {
		void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

		void onInitializationFailure(Provider provider, YouTubeInitializationResult error);
	}

	interface PlaybackEventListener {
		void onPlaying();

		void onPaused();

		void onStopped();

		void onBuffering(boolean isBuffering);

		void onSeekTo(int newPositionMillis);
	}

	interface PlayerStateChangeListener {
		void onLoading();

		void onLoaded(String videoId);

		void onAdStarted();

		void onVideoStarted();

		void onVideoEnded();

		void onError(ErrorReason reason);
	}

	enum ErrorReason {
		UNEXPECTED_SERVICE_DISCONNECTION, NETWORK_ERROR, INTERNAL_ERROR
	}

	enum PlayerStyle {
		DEFAULT, MINIMAL, CHROMELESS
	}
}
