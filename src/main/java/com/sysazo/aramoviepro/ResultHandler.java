/*
 * Delivers YouTubeClient worker results on the thread that owns this Handler's Looper. It reads
 * the shared fields the worker filled in, calls the matching SearchListener method, and then
 * clears busy.
 */
package com.sysazo.aramoviepro;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

class ResultHandler extends Handler {
	final YouTubeClient client;

	/**
	 * The no-argument Handler constructor binds to the current thread's Looper, so it must be
	 * built on a thread that has one; listener callbacks then run there.
	 */
	ResultHandler(YouTubeClient client) {
		super();
		this.client = client;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
			case YouTubeClient.MSG_SEARCH_DONE:
				// arg1 is 1 for success and 0 when the worker caught an IOException, in which case
				// errorMessage holds its message.
				if(msg.arg1 == 1) {
					// An empty pageToken means a first-page search, which also reports
					// totalResults. A token means a page request.
					if(TextUtils.isEmpty(client.pageToken)) {
						client.listener.onSearchResults(
								client.results.toArray(new YouTubeClient.VideoItem[client.results.size()]),
								client.totalResults,
								client.prevPageToken,
								client.nextPageToken);
					}
					else {
						client.listener.onSearchPageResults(
								client.results.toArray(new YouTubeClient.VideoItem[client.results.size()]),
								client.prevPageToken,
								client.nextPageToken);
					}
				}
				else
					client.listener.onError(YouTubeClient.ERROR_NETWORK, client.errorMessage);
				// busy is cleared only after the callback returns, so any new request started from
				// inside a callback gets ERROR_BUSY.
				client.busy = false;
				break;

			case YouTubeClient.MSG_DETAILS_DONE:
				if(msg.arg1 == 1)
					client.listener.onVideosLoaded(client.videos);
				else
					client.listener.onError(YouTubeClient.ERROR_NETWORK, client.errorMessage);
				client.busy = false;
				break;

			case YouTubeClient.MSG_SNIPPET_DONE:
				if(msg.arg1 == 1)
					client.listener.onVideoLoaded(client.videos[0]);
				else
					client.listener.onError(YouTubeClient.ERROR_NETWORK, client.errorMessage);
				client.busy = false;
				break;
		}
		super.handleMessage(msg);
	}
}
