/*
 * Pages through YouTube results as the user scrolls. Reaching the bottom with a page token asks
 * the client for the next page; reaching it without one shows an end-of-list hint.
 */
package com.sysazo.aramoviepro;

import android.text.TextUtils;
import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {
    final SearchFragment fragment;
    
    ListScrollListener(final SearchFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onScroll(final AbsListView absListView, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        if (this.fragment.mode != SearchFragment.MODE_YOUTUBE) {
            return;
        }
        // Not at the bottom yet, so any toast, such as the end-of-list hint, is cleared.
        if (firstVisibleItem + visibleItemCount < totalItemCount) {
            this.fragment.showToast(false, 0);
            return;
        }
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            // at the bottom: load the next page if there is one
            if (!TextUtils.isEmpty(this.fragment.nextPageToken)) {
                // searchNextPage reports whether a request started, and progress shows only then.
                if (this.fragment.youTubeSearch.searchNextPage(this.fragment.nextPageToken)) {
                    this.fragment.showProgress(true);
                }
                return;
            }
            // Example: 20 rows with 8 visible and the last on screen give the hint; a list that
            // fits on screen, or is empty, gets none.
            if (totalItemCount != 0 && visibleItemCount != totalItemCount) {
                this.fragment.showToast(true, R.string.msg_end_of_list);
            }
        }
    }
    
    @Override
    public void onScrollStateChanged(final AbsListView absListView, final int scrollState) {
    }
}
