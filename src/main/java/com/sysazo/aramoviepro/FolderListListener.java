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
	public void onDetailMatched(View view, int i, ArrayAdapter<?> arrayadapter) {
		MovieBrowser.showItemDetail(owner, view, (MediaInfo) arrayadapter.getItem(i));
		ImageView imageview = (ImageView) view.findViewById(R.id.imgUp);
		imageview.setVisibility(View.VISIBLE);
	}

	@Override
	public void onSwitchShown() {
		// listFiles returns null when rootPath is not a readable directory, so null and an empty
		// result both skip the scan.
		File afile[] = (new File(owner.rootPath)).listFiles(new MediaFileFilter(this));
		if (afile == null || afile.length <= 0)
			return;
		for (File selectedPaths : afile) {
			// Each entry's thumbnail is preloaded into the cache, with no view to show it in.
			owner.app.imageLoader.load(selectedPaths.getAbsolutePath(), null);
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
	public String getItemKey(ArrayAdapter<?> arrayadapter, int i) {
		MediaInfo mediainfo = (MediaInfo) arrayadapter.getItem(i);
		// The item key is the MediaInfo id, the same value stored in selectedPaths.
		return mediainfo.id;
	}

	FolderListListener(MovieBrowser browser) {
		owner = browser;
	}

	final MovieBrowser owner;
}
