/*
 * Runs three kinds of YouTube Data API request in the background: keyword search with paging,
 * content details for a batch of videos, and the snippet for one video. Each public method
 * validates its input and reports rejections right away through listener.onError, returning false.
 * When the input passes, it stores what the worker needs in shared fields, starts a worker thread
 * and sets busy. The worker writes results, tokens and errorMessage back into those fields and
 * posts a MSG_*_DONE message. ResultHandler then reads them, calls the listener and clears busy,
 * so only one request runs at a time.
 */
package com.sysazo.aramoviepro;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.api.client.extensions.android.json.AndroidJsonFactory;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.ResourceId;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.google.api.services.youtube.model.SearchResultSnippet;
import com.google.api.services.youtube.model.Thumbnail;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoContentDetails;
import com.google.api.services.youtube.model.VideoListResponse;
import com.google.api.services.youtube.model.VideoSnippet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class YouTubeClient {
	public static final int ERROR_INVALID_ARGUMENT = 1;
	public static final int ERROR_BUSY = 2;
	public static final int ERROR_NOT_SEARCHABLE = 3;
	public static final int ERROR_TOO_MANY_IDS = 4;
	public static final int ERROR_NETWORK = 5;

	/**
	 * Default search page size, and also the largest item count fetchContentDetails accepts.
	 */
	private static final long DEFAULT_MAX_RESULTS = 50;

	/**
	 * The setting (a system property) that holds the Data API's root URL; without it the
	 * library's own is used.
	 */
	public static final String ROOT_URL_SETTING = "aramovie.youtube.rootUrl";

	/**
	 * Completion codes that workers post to ResultHandler, with arg1 set to 1 on success and 0
	 * after an IOException.
	 */
	static final int MSG_SEARCH_DONE = 1;
	static final int MSG_DETAILS_DONE = 2;
	static final int MSG_SNIPPET_DONE = 3;

	/**
	 * Built by SearchThread, or filled in place by SnippetThread; contentDetails stays null until
	 * a details fetch sets it.
	 */
	public static class VideoItem {
		String id;
		String title;
		String channelTitle;
		String channelId;
		String description;
		String thumbnailUrl;
		Date publishedAt;
		ContentDetails contentDetails;
	}

	/**
	 * DetailsThread sets durationMs, definition, dimension and hasCaption.
	 */
	public static class ContentDetails {
		long durationMs;
		String definition;
		String dimension;
		String projection;
		boolean hasCaption;
		String licensedContent;
		String regionRestriction;
	}

	/**
	 * Argument and busy errors reach onError on the caller's thread with a null message. Network
	 * errors arrive through ResultHandler with the exception's message.
	 */
	public interface SearchListener {
		public void onSearchResults(VideoItem[] videos, int totalResults, String prevPageToken,
									String nextPageToken);
		public void onSearchPageResults(VideoItem[] videos, String prevPageToken, String nextPageToken);
		public void onVideoLoaded(VideoItem video);
		public void onVideosLoaded(VideoItem[] videos);
		public void onError(int errorCode, String errorMessage);
	}
	
	/**
	 * Kept from the last accepted search so searchNextPage can rerun the same query.
	 */
	private String searchQuery;
	/**
	 * Null for a first-page search; ResultHandler uses this to choose between onSearchResults and
	 * onSearchPageResults.
	 */
	String pageToken;
	String prevPageToken;
	String nextPageToken;
	int totalResults;
	/**
	 * Input to the details and snippet threads. Items are updated in place, and the same array
	 * goes back through onVideosLoaded.
	 */
	VideoItem[] videos;
	String errorMessage;
	boolean busy;
	/**
	 * Created while the constructor runs, so completion callbacks run on the constructing thread's
	 * Looper.
	 */
	private Handler handler = new ResultHandler(this);
	/**
	 * Cleared at the start of every worker run, including the details and snippet runs.
	 */
	ArrayList<VideoItem> results = new ArrayList<VideoItem>();
	
	/**
	 * Set by search and reused by searchNextPage, so later pages keep the first page's size.
	 */
	private long maxResults = DEFAULT_MAX_RESULTS;

	SearchListener listener;

	private HttpTransport transport;
	private AndroidJsonFactory jsonFactory;
	private YouTube youTube;
	
	/**
	 * The service object is built once and shared by every worker thread.
	 */
	public YouTubeClient(String appName, SearchListener listener) {
		this.listener = listener;
		transport = new NetHttpTransport();
		jsonFactory = new AndroidJsonFactory();
		youTube = new YouTube
				.Builder(transport, jsonFactory, new RequestInitializer(this))
				.setApplicationName(appName)
				.setRootUrl(System.getProperty(ROOT_URL_SETTING, YouTube.DEFAULT_ROOT_URL))
				.build();
	}

	public boolean search(String text) {

		return search(text, DEFAULT_MAX_RESULTS);
	}
	
	/**
	 * Returns true only when a worker was started. Arguments are checked before busy, so
	 * search("", 10) reports ERROR_INVALID_ARGUMENT even while a request is running.
	 */
	public boolean search(String text, long maxResults) {
		boolean rc = true;
		
		if(TextUtils.isEmpty(text) || maxResults < 1) {
			listener.onError(ERROR_INVALID_ARGUMENT, null);
			rc = false;
		} else if(busy) {
			listener.onError(ERROR_BUSY, null);
			rc = false;
		}
		else {
			errorMessage = null;
			searchQuery = text;
			pageToken = null;
			this.maxResults = maxResults;
			new SearchThread().start();
			// The completion message is handled on the handler's Looper. When that is the calling
			// thread, busy cannot be cleared before this line runs.
			busy = true;
		}
		return rc;
	}
	
	/**
	 * Needs an earlier accepted search, because it reuses searchQuery and maxResults. The token is
	 * one of the page tokens from an earlier search callback.
	 */
	public boolean searchNextPage(String token) {
		boolean rc = true;
		
		if(TextUtils.isEmpty(token)) {
			listener.onError(ERROR_INVALID_ARGUMENT, null);
			rc = false;
		} else if(TextUtils.isEmpty(searchQuery) || maxResults < 1) {
			listener.onError(ERROR_NOT_SEARCHABLE, null);
			rc = false;
		} else if(busy) {
			listener.onError(ERROR_BUSY, null);
			rc = false;
		}
		else {
			errorMessage = null;
			pageToken = token;
			new SearchThread().start();
			busy = true;
		}
		return rc;
	}
	
	/**
	 * At most DEFAULT_MAX_RESULTS items, so 51 items give ERROR_TOO_MANY_IDS. The items themselves
	 * receive the details.
	 */
	public boolean fetchContentDetails(VideoItem[] items) {
		boolean rc = true;
		
		if(items == null || items.length < 1) {
			listener.onError(ERROR_INVALID_ARGUMENT, null);
			rc = false;
		} else if(items.length > DEFAULT_MAX_RESULTS) {
			listener.onError(ERROR_TOO_MANY_IDS, null);
			rc = false;
		} else if(busy) {
			listener.onError(ERROR_BUSY, null);
			rc = false;
		}
		else {
			errorMessage = null;
			videos = items;
			new DetailsThread().start();
			busy = true;
		}
		return rc;
	}

	public boolean fetchSnippet(VideoItem item) {
		boolean rc = true;

		if(item == null) {
			listener.onError(ERROR_INVALID_ARGUMENT, null);
			rc = false;
		}
		else if(busy) {
			listener.onError(ERROR_BUSY, null);
			rc = false;
		}
		else {
			errorMessage = null;
			// A one-element array, because SnippetThread returns early for any other length; the
			// caller's item is filled in place.
			videos = new VideoItem[1];
			videos[0] = item;
			new SnippetThread().start();
			busy = true;
		}
		return rc;
	}

	private class SearchThread extends Thread {
		@Override
		public void run() {
			// Shared outputs are reset first so stale tokens or items from an earlier page never
			// reach the listener.
			results.clear();
			totalResults = 0;
			nextPageToken = prevPageToken = null;
			boolean result = false;

			try {
				// Both parts travel in one comma-joined list element.
				YouTube.Search.List search = youTube.search().list(Arrays.asList("id,snippet"));
				search.setKey("YOUR_API_KEY");
				search.setQ(searchQuery);
				search.setType(Arrays.asList("video"));
				search.setMaxResults(maxResults);
				if(!TextUtils.isEmpty(pageToken)) {
					search.setPageToken(pageToken);
				}

				SearchListResponse searchResult = search.execute();
				
				List<SearchResult> searchResultList = searchResult.getItems();

				// A null or empty item list still counts as success, with totalResults 0, no
				// tokens and an empty results list.
				if(searchResultList != null && searchResultList.size() > 0) {
					prevPageToken = searchResult.getPrevPageToken();
					nextPageToken = searchResult.getNextPageToken();
					totalResults = (int) searchResult.getPageInfo().getTotalResults();
					for(SearchResult r: searchResultList) {
						ResourceId rid = r.getId();

						// Keeps only entries whose kind is a video; any other kind is skipped.
						if(rid.getKind().equals("youtube#video")) {
							VideoItem item = new VideoItem();
							item.id = rid.getVideoId();
							SearchResultSnippet s = r.getSnippet();
							item.title = s.getTitle();
							item.description = s.getDescription();
							item.publishedAt = new Date(s.getPublishedAt().getValue());
							item.channelTitle = s.getChannelTitle();
							item.channelId = s.getChannelId();

							Thumbnail defaultThumbnail = s.getThumbnails().getDefault();
							// thumbnailUrl stays null when there is no default thumbnail.
							if (defaultThumbnail != null) {
								item.thumbnailUrl = defaultThumbnail.getUrl();
							}

							results.add(item);
						}
					}
				}
				result = true;
			}
			catch(IOException e) {
				errorMessage = e.getMessage();
			}
			Message m = handler.obtainMessage(MSG_SEARCH_DONE, result ? 1 : 0, 0);
			handler.sendMessage(m);
		}
	}

	/**
	 * Sends one videos request per item, each with a single id, and writes the parsed details into
	 * that item.
	 */
	private class DetailsThread extends Thread {
		@Override
		public void run() {
			if(videos == null || videos.length < 1)
				return;

			// Also empties the search outputs, so results and page tokens are cleared by a details
			// fetch.
			results.clear();
			totalResults = 0;
			nextPageToken = prevPageToken = null;
			boolean result = false;
			try {
				YouTube.Videos.List v = youTube.videos().list(Arrays.asList("id,contentDetails"));
				v.setKey("YOUR_API_KEY");
				v.setMaxResults(DEFAULT_MAX_RESULTS);
				for(int i = 0; i < videos.length; i++) {
					v.setId(Arrays.asList(videos[i].id));
					VideoListResponse r = v.execute();
					List<Video> vlr = r.getItems();
					if(vlr != null && vlr.size() > 0) {
						for (Video vr : vlr) {
							VideoItem item = videos[i];
							if(item != null) {
								VideoContentDetails d = vr.getContentDetails();
								item.contentDetails = new ContentDetails();
								item.contentDetails.definition = d.getDefinition();
								item.contentDetails.dimension = d.getDimension();
								// Retrieve duration (ms) from video content details.
								// content details string is in PTxxHxxMxxS format.
								String ct = d.getDuration().substring(2);

								// Worked example: "PT1H2M3S" becomes "1H2M3S", giving hours 1 and
								// leaving "2M3S". That gives minutes 2 and seconds from the "3"
								// between 'M' and 'S', so durationMs is ((60+2)*60+3)*1000 =
								// 3723000.
								int hourIndex = ct.indexOf('H');
								int hours = 0;
								if(hourIndex != -1) {
									try {
										hours = Integer.valueOf(ct.substring(0, hourIndex));
									} catch(NumberFormatException e) {
										// failed to convert
									}
									ct = ct.substring(hourIndex + 1);
								}

								int minuteIndex = ct.indexOf('M');
								int minutes = 0, seconds = 0;
								// Convert minute string to number.
								if(minuteIndex != -1) {
									try {
										minutes = Integer.valueOf(ct.substring(0, minuteIndex));
									} catch(NumberFormatException e) {
										// failed to convert
									}
								}

								// Convert seconds (e.g., "nnS") to number.
								if(ct.endsWith("S")) {
									try {
										// With no 'M', minuteIndex is -1, so the slice starts at
										// 0: "PT45S" yields 45. A part that fails to parse stays
										// 0.
										seconds = Integer.valueOf(ct.substring(minuteIndex + 1, ct.length() - 1));
									} catch(NumberFormatException e) {
										// failed to convert
									}
								}
								item.contentDetails.durationMs = ((hours * 60 + minutes) * 60 + seconds) * 1000;

								// Only the exact string "true" sets hasCaption.
								item.contentDetails.hasCaption = d.getCaption().equals("true");
							}
						}
					}
				}
				result = true;
			}
			catch(IOException e) {
				errorMessage = e.getMessage();
			}
			Message m = handler.obtainMessage(MSG_DETAILS_DONE, result ? 1 : 0, 0);
			handler.sendMessage(m);
		}
	}

	// Fetch snippet parts
	private class SnippetThread extends Thread {
		@Override
		public void run() {
			// fetchSnippet always supplies exactly one item.
			if(videos == null || videos.length != 1)
				return;

			results.clear();
			totalResults = 0;
			nextPageToken = prevPageToken = null;
			boolean result = false;
			try {
				YouTube.Videos.List v = youTube.videos().list(Arrays.asList("id,snippet"));
				v.setKey("YOUR_API_KEY");
				v.setMaxResults(DEFAULT_MAX_RESULTS);

				for (int i = 0; i < videos.length; i++) {
					v.setId(Arrays.asList(videos[i].id));
					VideoListResponse r = v.execute();
					List<Video> vlr = r.getItems();
					if(vlr != null && vlr.size() > 0) {
						// Success here requires at least one returned video. An unknown id
						// therefore posts arg1 0 without an IOException, and onError receives a
						// null message.
						result = true;
						for (Video vr : vlr) {
							VideoItem item = videos[i];
							if(item != null) {
								// The id is replaced with the one the API returned.
								item.id = vr.getId();
								VideoSnippet s = vr.getSnippet();
								item.title = s.getTitle();
								item.description = s.getDescription();
								item.publishedAt = new Date(s.getPublishedAt().getValue());
								item.channelTitle = s.getChannelTitle();
								item.channelId = s.getChannelId();
								Thumbnail defaultThumbnail = s.getThumbnails().getDefault();
								if (defaultThumbnail != null) {
									item.thumbnailUrl = defaultThumbnail.getUrl();
								}
							}
						}
					}
				}
			}
			catch(IOException e) {
				errorMessage = e.getMessage();
			}
			Message m = handler.obtainMessage(MSG_SNIPPET_DONE, result ? 1 : 0, 0);
			handler.sendMessage(m);
		}
	}
}
