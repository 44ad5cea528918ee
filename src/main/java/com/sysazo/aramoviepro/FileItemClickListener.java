/*
 * Handles taps in the file browser's two-pane list. A tapped directory is opened in the switch
 * pane. A tapped file ends the activity with RESULT_OK and its absolute path under the "selected"
 * extra. Plain item clicks do nothing; only paired clicks act.
 */
package com.sysazo.aramoviepro;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;

import com.sysazo.ui.widgets.SwitchableListView;

import java.io.File;

class FileItemClickListener implements SwitchableListView.SwitchItemClickListener {
	final FileListActivity activity;

	FileItemClickListener(FileListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(View v, int index, ArrayAdapter<?> mainAdapter) {
	}

	@Override
	public void onPairItemClick(View v, int index,
			ArrayAdapter<?> mainAdapter, ArrayAdapter<?> switchAdapter) {
		File file = (File) mainAdapter.getItem(index);
		if (file.isDirectory()) {
			// Navigation runs first, then the switch adapter is filled, then the list view is told
			// which main row was clicked.
			activity.navigateTo(activity.path + "/" + file.getName(), true, true);
			activity.populateAdapter((FileListActivity.FileAdapter) switchAdapter);
			activity.listView.onMainItemClicked(v, index);
		} else {
			Intent intent = new Intent();
			intent.putExtra("selected", file.getAbsolutePath());
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}
}
