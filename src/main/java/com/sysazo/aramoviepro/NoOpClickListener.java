/*
 * Click handler that keeps a reference to its SearchFragment and does nothing when clicked.
 */
package com.sysazo.aramoviepro;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final SearchFragment host;

    NoOpClickListener(SearchFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
    }
}
