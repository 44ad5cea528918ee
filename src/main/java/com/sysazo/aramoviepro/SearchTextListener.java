package com.sysazo.aramoviepro;

import com.actionbarsherlock.widget.SearchView;

class SearchTextListener implements SearchView.OnQueryTextListener {
    final SearchFragment host;

    SearchTextListener(SearchFragment host) {
        this.host = host;
    }

    @Override
    public boolean a(String query) {
        return true;
    }

    @Override
    public boolean b(String query) {
        return false;
    }
}
