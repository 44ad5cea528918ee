/*
 * Runs the fragment's search with the box's current query when the search image is tapped.
 */
package com.sysazo.aramoviepro;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
    final SearchFragment fragment;
    
    SearchClickListener(final SearchFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(final View view) {
        this.fragment.performSearch();
    }
}
