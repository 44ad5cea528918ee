/*
 * Receives YouTube search results from the client the fragment builds in onActivityCreated and
 * loads them into youTubeAdapter. Each result saves the next page token that ListScrollListener
 * checks and wraps each video in a new unchecked SearchItem. It then refreshes the list and closes
 * the progress dialog that the search or page request opened. Single and batch video loads are
 * ignored.
 */
package com.sysazo.aramoviepro;

class SearchResultCallback implements YouTubeClient.SearchListener {
    final SearchFragment fragment;
    
    SearchResultCallback(final SearchFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onError(final int error, final String message) {
        // Progress is closed on every error, so the wait dialog does not stay up after a failed
        // request.
        this.fragment.showProgress(false);
        // Only a network error shows a message. Other errors just close the progress.
        if (error == YouTubeClient.ERROR_NETWORK) {
            this.fragment.showToast(true, R.string.msg_error_youtube);
        }
    }
    
    @Override
    public void onVideoLoaded(final YouTubeClient.VideoItem videoItem) {
    }
    
    @Override
    public void onVideosLoaded(final YouTubeClient.VideoItem[] items) {
    }
    
    // First page of a new search: replaces the list.
    @Override
    public void onSearchResults(final YouTubeClient.VideoItem[] items, final int totalResult, final String prevToken, final String nextToken) {
        this.fragment.nextPageToken = nextToken;
        this.fragment.youTubeAdapter.clear();
        // An empty array leaves the list empty; the loop reads items.length, so a null array would
        // throw.
        for (int j = 0; j < items.length; ++j) {
            final SearchFragment.SearchItem searchItem = this.fragment.new SearchItem(items[j]);
            this.fragment.youTubeAdapter.add(searchItem);
        }
        // Scrolls back to the top so the first rows of the new query are in view.
        this.fragment.youTubeList.scrollTo(0, 0);
        this.fragment.youTubeAdapter.notifyDataSetChanged();
        this.fragment.showProgress(false);
    }
    
    // Following page: appends to the list.
    @Override
    public void onSearchPageResults(final YouTubeClient.VideoItem[] items, final String prevToken, final String nextToken) {
        // A null or empty token ends paging, and the scroll listener then shows the end-of-list
        // hint at the bottom.
        this.fragment.nextPageToken = nextToken;
        for (int i = 0; i < items.length; ++i) {
            final SearchFragment.SearchItem searchItem = this.fragment.new SearchItem(items[i]);
            this.fragment.youTubeAdapter.add(searchItem);
        }
        this.fragment.youTubeAdapter.notifyDataSetChanged();
        this.fragment.showProgress(false);
    }
}
