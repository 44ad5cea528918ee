/*
 * ArrayAdapter that lists SearchFragment.SearchItem rows, with all binding delegated to
 * SearchFragment.
 */
package com.sysazo.aramoviepro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

class FileListAdapter extends ArrayAdapter<SearchFragment.SearchItem> {
	final SearchFragment owner;
	
	FileListAdapter(SearchFragment owner, Context context, int textViewResourceId) {
		super(context, textViewResourceId);
		this.owner = owner;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, so bindItem must overwrite every field the row shows;
		// only a missing row is inflated.
		if (convertView == null) {
			LayoutInflater inflater = owner.getActivity().getLayoutInflater();
			convertView = inflater.inflate(R.layout.list_item_file, null);
		}
		// Runs for both new and recycled rows.
		owner.bindItem(convertView, getItem(position));
		return convertView;
	}
}
