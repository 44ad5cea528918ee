/*
 * Moves the file browser to the breadcrumb whose index is the clicked view's Integer tag, then
 * refills the switched adapter and shows the main list.
 */
package com.sysazo.aramoviepro;

import android.text.TextUtils;
import android.view.View;

class PathClickListener implements View.OnClickListener {
	final FileListActivity activity;

	PathClickListener(FileListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String oldPath = activity.path;
		int index = ((Integer) v.getTag()).intValue();
		
		if (index != 0) {
			// The part below rootPath starts with '/', so parts[0] is empty and the loop starts at
			// 1. With rootPath "/sdcard", path "/sdcard/Movies/Kids/Clips" and tag 2, parts is
			// ["", "Movies", "Kids", "Clips"] and newPath becomes "/sdcard/Movies/Kids".
			String[] parts = TextUtils.split(oldPath.substring(activity.rootPath.length()), "/");
			String newPath = activity.rootPath;
			
			for (int i = 1; i <= index; i++) {
				newPath += ("/" + parts[i]);
			}
			activity.navigateTo(newPath, true);
		} else {
			activity.navigateTo(activity.rootPath, true);
		}
		activity.populateAdapter(activity.getSwitchedAdapter());
		activity.listView.showMainList();
    }
}
