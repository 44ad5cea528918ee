/*
 * Spinner adapter that labels every row, closed or dropped down, with its Folder's name.
 */
package com.sysazo.aramoviepro;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sysazo.aramoviepro.Models.Folder;

class FolderSpinnerAdapter extends ArrayAdapter<Folder> {
	
	FolderSpinnerAdapter(Context context, int textViewResId, Folder[] objects) {
		super(context, textViewResId, objects);
	}
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// A recycled row is reused as it is; only a null convertView makes the superclass build
		// one. Either way text1 is then overwritten with the folder name, replacing the text the
		// superclass set.
		if (row == null) {
			row = super.getView(position, convertView, parent);
		}
		TextView text = (TextView) row.findViewById(android.R.id.text1);
		text.setText(getItem(position).name);
        return row;
    }

	@Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = super.getDropDownView(position, convertView, parent);
		}
		TextView text = (TextView) row.findViewById(android.R.id.text1);
		text.setText(getItem(position).name);
        return row;
    }
}
