package com.sysazo.aramoviepro;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.io.File;

/**
 * Helper for the folder-level list, which keeps its selection in selectedPaths slot 0.
 */
class FolderListListener implements com.sysazo.ui.widgets.SwitchableListView.SwitchableHelper {
	@Override
	public void onDetailMatched(View view, int position, ArrayAdapter<?> adapter) {
		MovieBrowser.showItemDetail(owner, view, (MediaInfo) adapter.getItem(position));
		ImageView upIcon = (ImageView) view.findViewById(R.id.imgUp);
		upIcon.setVisibility(View.VISIBLE);
	}

	@Override
	public void onSwitchShown() {
		// listFiles returns null when rootPath is not a readable directory, so null and an empty
		// result both skip the scan.
		File[] files = (new File(owner.rootPath)).listFiles(new MediaFileFilter(this));
		if (files == null || files.length <= 0)
			return;
		for (File file : files) {
			// Each entry's thumbnail is preloaded into the cache, with no view to show it in.
			owner.app.imageLoader.load(file.getAbsolutePath(), null);
		}

	}

	@Override
	public void onSwitchHidden() {
		// Hiding the switch cancels the pending preloads before resetting the slot-0 selection and
		// redrawing.
		owner.app.imageLoader.cancelAll();
		owner.selectedPaths[0] = null;
		owner.refresh();
	}

	@Override
	public String getItemKey(ArrayAdapter<?> adapter, int position) {
		MediaInfo item = (MediaInfo) adapter.getItem(position);
		// The item key is the MediaInfo id, the same value stored in selectedPaths.
		return item.id;
	}

	FolderListListener(MovieBrowser browser) {
		owner = browser;
	}

	final MovieBrowser owner;
}
