/*
 * Expands the fragment's search box when run; updateMode posts it with a 400 ms delay.
 */
package com.sysazo.aramoviepro;

class ExpandSearchRunnable implements Runnable {
    final SearchFragment fragment;
    
    ExpandSearchRunnable(final SearchFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void run() {
        this.fragment.searchView.setIconified(false);
    }
}
