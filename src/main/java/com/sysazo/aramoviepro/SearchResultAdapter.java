/*
 * Adapter for the local search list; it holds the library MediaInfo items that performSearch adds
 * and draws each one through MediaUtils in the shared row layout.
 */
package com.sysazo.aramoviepro;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

class SearchResultAdapter extends ArrayAdapter<MediaInfo> {
    final SearchFragment fragment;
    
    SearchResultAdapter(final SearchFragment fragment, final Context context, final int resource) {
        super(context, resource);
        this.fragment = fragment;
    }
    
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // A recycled row passed in is reused, and a new one is inflated only when none is given.
        if (convertView == null) {
            convertView = this.fragment.getActivity().getLayoutInflater().inflate(R.layout.list_item_file, null);
        }
        MediaUtils.bindMediaItemView(this.fragment.app, 0, convertView, this.getItem(position), true);
        return convertView;
    }
}
