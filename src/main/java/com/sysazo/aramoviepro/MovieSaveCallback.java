/*
 * Search listener that saves a fetched YouTube video into the database and then finishes the
 * activity. When the video loads it hides the loading indicator, creates a default YouTube folder
 * if no folder id is pending, and inserts the video into that folder. Database failures show a
 * toast; only the error and single-video callbacks act.
 */
package com.sysazo.aramoviepro;

import android.widget.Toast;

class MovieSaveCallback implements YouTubeClient.SearchListener {
	final ScreenActivity activity;

	MovieSaveCallback(ScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(int errorCode, String errorMessage) {
		activity.hideLoading();
		// Only a network error shows a message; every other code just hides the loading indicator.
		if (errorCode == YouTubeClient.ERROR_NETWORK) {
			Toast.makeText(activity, R.string.msg_error_youtube, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onVideosLoaded(YouTubeClient.VideoItem[] videos) {
	}

	@Override
	public void onVideoLoaded(YouTubeClient.VideoItem video) {
		activity.hideLoading();
		// The application context is cast to AraMovieApp to reach its shared storage.
		VideoDatabase database = ((AraMovieApp)(activity.getApplicationContext())).storage;
		// folderId 0 means no folder is chosen, so a default YouTube folder is created first.
		if (activity.pendingSaveId == 0) {
			activity.pendingSaveId = database.insertFolder(MediaInfo.TYPE_YOUTUBE, activity.getString(R.string.default_folder));
		}
		// Rechecked after the folder insert, so a folder id that is still 0 skips saving and shows
		// the database error.
		if (activity.pendingSaveId != 0) {
			// Single quotes are stripped, so "Don't Stop" is stored as "Dont Stop".
			video.title = video.title.replaceAll("'", "");
			long id = database.insertVideo(activity.youtubeVideoId, video.title, MediaInfo.TYPE_YOUTUBE, 0, video.channelTitle, activity.youtubeVideoId, video.thumbnailUrl, activity.pendingSaveId);
			// Any id below 1 counts as a failed insert.
			if (id < 1) Toast.makeText(activity, R.string.msg_error_database, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, R.string.msg_error_database, Toast.LENGTH_SHORT).show();
		}
		// The activity finishes on both the success and failure paths.
		activity.finish();
	}

	// Unused callbacks
	@Override
	public void onSearchResults(YouTubeClient.VideoItem[] items, int totalResults, String prevPageId, String nextPageId) {
	}

	@Override
	public void onSearchPageResults(YouTubeClient.VideoItem[] items, String prevPageId, String nextPageId) {
	}
}
