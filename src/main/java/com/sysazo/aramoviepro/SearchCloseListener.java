/*
 * When the search view closes, empties the adapter that matches the host fragment's current mode
 * and refreshes it; other modes change nothing. Returning true tells the search view that the
 * close was handled.
 */
package com.sysazo.aramoviepro;

import com.actionbarsherlock.widget.SearchView;

class SearchCloseListener implements SearchView.OnCloseListener {
    final SearchFragment host;

    SearchCloseListener(SearchFragment host) {
        this.host = host;
    }

    @Override
    public boolean onClose() {
        switch (host.mode) {
            case SearchFragment.MODE_LOCAL:
                host.localAdapter.clear();
                host.localAdapter.notifyDataSetChanged();
                break;
            case SearchFragment.MODE_YOUTUBE:
                host.youTubeAdapter.clear();
                host.youTubeAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
        return true;
    }
}
