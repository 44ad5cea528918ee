/*
 * Query listener that ignores search text: a submit is reported as handled, and a text change
 * returns false so the view keeps its default behavior.
 */
package com.sysazo.aramoviepro;

import com.actionbarsherlock.widget.SearchView;

class SearchTextListener implements SearchView.OnQueryTextListener {
    final SearchFragment host;

    SearchTextListener(SearchFragment host) {
        this.host = host;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return true;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        return false;
    }
}
