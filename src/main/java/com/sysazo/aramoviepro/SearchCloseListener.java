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
            case 1:
                host.localAdapter.clear();
                host.localAdapter.notifyDataSetChanged();
                break;
            case 2:
                host.youTubeAdapter.clear();
                host.youTubeAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
        return true;
    }
}
