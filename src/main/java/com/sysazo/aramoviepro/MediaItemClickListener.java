/*
 * Toggles the selected flag of the tapped item in the host fragment's local adapter and asks that
 * adapter to redraw, so the selection change shows at once.
 */
package com.sysazo.aramoviepro;

import android.view.View;
import android.widget.AdapterView;

class MediaItemClickListener implements AdapterView.OnItemClickListener {
    final SearchFragment host;

    MediaItemClickListener(SearchFragment host) {
        this.host = host;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        MediaInfo info = (MediaInfo) host.localAdapter.getItem(index);
        info.selected = !info.selected;
        host.localAdapter.notifyDataSetChanged();
    }
}
