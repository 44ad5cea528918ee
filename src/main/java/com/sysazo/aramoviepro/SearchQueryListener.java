/*
 * Runs the fragment's search when the query is submitted; returning true marks the submit as
 * handled, while text changes are left to default handling.
 */
package com.sysazo.aramoviepro;

import com.actionbarsherlock.widget.SearchView;

class SearchQueryListener implements SearchView.OnQueryTextListener {
    final SearchFragment fragment;
    
    SearchQueryListener(final SearchFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public boolean onQueryTextSubmit(final String query) {
        this.fragment.performSearch();
        return true;
    }
    
    @Override
    public boolean onQueryTextChange(final String newText) {
        return false;
    }
}
