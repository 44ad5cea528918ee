package com.google.android.youtube.player;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the YouTube Android Player API's fragment (the real player lives in the YouTube
 * app, a host program). initialize always succeeds with a plain player: loadVideo reports loading
 * then loaded, play, pause and seek run a clock over a fixed length, and the end is reported.
 */
public class YouTubePlayerSupportFragment extends android.support.v4.app.Fragment implements YouTubePlayer.Provider {
	/** Every video the plain player loads lasts this long. */
	public static final int VIDEO_LENGTH_MS = 60000;

	private final Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = new FrameLayout(inflater.getContext());
		view.setBackgroundColor(Color.DKGRAY);
		return view;
	}

	@Override
	public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
		final ClockPlayer player = new ClockPlayer();
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onInitializationSuccess(YouTubePlayerSupportFragment.this, player, false);
			}
		});
	}

	private final class ClockPlayer implements YouTubePlayer, Runnable {
		private PlaybackEventListener playback;
		private PlayerStateChangeListener state;
		private String videoId;
		private int position;
		private long startedAt = -1;

		@Override
		public void release() {
			handler.removeCallbacks(this);
			startedAt = -1;
			videoId = null;
		}

		@Override
		public void loadVideo(final String id) {
			release();
			videoId = id;
			position = 0;
			if (state != null) {
				state.onLoading();
			}
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (id.equals(videoId) && state != null) {
						state.onLoaded(id);
					}
				}
			});
		}

		@Override
		public void play() {
			if (videoId == null || isPlaying()) {
				return;
			}
			startedAt = SystemClock.uptimeMillis();
			handler.postDelayed(this, VIDEO_LENGTH_MS - position);
			if (playback != null) {
				playback.onPlaying();
			}
		}

		@Override
		public void pause() {
			if (!isPlaying()) {
				return;
			}
			position = getCurrentTimeMillis();
			startedAt = -1;
			handler.removeCallbacks(this);
			if (playback != null) {
				playback.onPaused();
			}
		}

		@Override
		public boolean isPlaying() {
			return startedAt >= 0;
		}

		@Override
		public int getCurrentTimeMillis() {
			return isPlaying() ? (int) Math.min(VIDEO_LENGTH_MS, position + SystemClock.uptimeMillis() - startedAt) : position;
		}

		@Override
		public int getDurationMillis() {
			return videoId != null ? VIDEO_LENGTH_MS : 0;
		}

		@Override
		public void seekToMillis(int milliSeconds) {
			boolean playing = isPlaying();
			handler.removeCallbacks(this);
			position = Math.max(0, Math.min(VIDEO_LENGTH_MS, milliSeconds));
			if (playing) {
				startedAt = SystemClock.uptimeMillis();
				handler.postDelayed(this, VIDEO_LENGTH_MS - position);
			}
			if (playback != null) {
				playback.onSeekTo(position);
			}
		}

		/** The end of the video. */
		@Override
		public void run() {
			position = VIDEO_LENGTH_MS;
			startedAt = -1;
			if (state != null) {
				state.onVideoEnded();
			}
		}

		@Override
		public void setFullscreenControlFlags(int controlFlags) {
		}

		@Override
		public void setPlayerStyle(PlayerStyle style) {
		}

		@Override
		public void setPlaybackEventListener(PlaybackEventListener listener) {
			playback = listener;
		}

		@Override
		public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
			state = listener;
		}
	}
}
