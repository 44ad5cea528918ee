/*
 * Starts selection mode on a long press in MovieBrowser's grid. The pressed item is marked
 * selected, its adapter becomes activeAdapter, and enterSelectionMode is called.
 */
package com.sysazo.aramoviepro;

import android.view.View;
import android.widget.ArrayAdapter;

class GridItemLongClickListener implements com.sysazo.ui.widgets.SwitchableListView.SwitchItemLongClickListener {

	@Override
	public boolean onItemLongClick(View view, int position, ArrayAdapter<?> adapter) {
		// The adapter is stored before the null check, so a null adapter also clears
		// activeAdapter.
		owner.activeAdapter = (ArrayAdapter<MediaInfo>) adapter;
		if (owner.activeAdapter == null) {
			return false;
		}
		MediaInfo item = (MediaInfo)adapter.getItem(position);
		item.selected = true;
		adapter.notifyDataSetChanged();
		owner.enterSelectionMode();
		return true;
	}

	@Override
	public boolean onSubItemLongClick(View view, int position, ArrayAdapter<?> adapter) {
		// Long presses on sub-list items are ignored once selection mode is on, so activeAdapter
		// stays on the adapter that started it.
		if (!owner.isSelectionMode()) {
			owner.activeAdapter = (ArrayAdapter<MediaInfo>) adapter;
			if (owner.activeAdapter != null) {
				MediaInfo item = (MediaInfo)adapter.getItem(position);
				item.selected = true;
				adapter.notifyDataSetChanged();
				
				owner.enterSelectionMode();
				return true;
			}
		}

		return false;
	}

	final MovieBrowser owner;

	GridItemLongClickListener(MovieBrowser browser) {
		owner = browser;
	}
}
