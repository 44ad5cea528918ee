/*
 * Feeds the file browser's switchable list. Each detail row is bound to the File at its index in
 * the switch adapter, and showing the switch pane refreshes the path buttons. Items get no key,
 * and hiding the pane does nothing.
 */
package com.sysazo.aramoviepro;

import android.view.View;
import android.widget.ArrayAdapter;

import com.sysazo.ui.widgets.SwitchableListView;

import java.io.File;

class FileListListener implements SwitchableListView.SwitchableHelper {
	final FileListActivity activity;
	
	FileListListener(FileListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public String getItemKey(ArrayAdapter<?> mainAdapter, int index) {
		return null;
	}

	@Override
	public void onDetailMatched(View v, int index,
			ArrayAdapter<?> switchAdapter) {
		File f = (File) switchAdapter.getItem(index);
		activity.bindFileView(v, f);
	}

	@Override
	public void onSwitchHidden() { }

	@Override
	public void onSwitchShown() {
		activity.updatePathButtons();
	}
}
