/*
 * Handles taps on MovieBrowser's grid. In selection mode a tap flips the item's selected flag and
 * redraws. Otherwise a paired item records its id in selectedPaths slot 2 and opens its sub-list,
 * while a plain item starts ScreenActivity with the adapter's media list and the tapped index.
 */
package com.sysazo.aramoviepro;

import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;

class GridItemClickListener implements com.sysazo.ui.widgets.SwitchableListView.SwitchItemClickListener {

	@Override
	public void onPairItemClick(View view, int position, ArrayAdapter<?> adapter, ArrayAdapter<?> subAdapter) {
		MediaInfo item = (MediaInfo) adapter.getItem(position);
		if (owner.isSelectionMode()) {
			item.selected = !item.selected;
			adapter.notifyDataSetChanged();
			// Returning here skips recording the path and opening the sub-list, so a tap in
			// selection mode only changes the selection.
			return;
		}
		owner.selectedPaths[2] = item.id;
		// The paired adapter must be a SubListAdapter, or this cast throws ClassCastException.
		owner.openSubList((MovieBrowser.SubListAdapter) subAdapter, view, position);
	}

	@Override
	public void onItemClick(View view, int position, ArrayAdapter<?> adapter) {
		if (owner.isSelectionMode()) {
			MediaInfo item = (MediaInfo) adapter.getItem(position);
			item.selected = !item.selected;
			adapter.notifyDataSetChanged();

			int count = owner.getSelectedCount();
			com.actionbarsherlock.view.MenuItem menuItem = owner.getActionMenu().findItem(R.id.menu_info);
			if (menuItem != null) {
				// The info action is shown only when exactly one item is selected. For example, it
				// hides again when a second selected item makes the count 2.
				menuItem.setVisible(count == 1);
			}

		} else {
			MediaInfo[] items = owner.getMediaInfoList(adapter);
			// When getMediaInfoList returns null, the tap opens nothing.
			if (items != null) {
				Intent intent = new Intent(owner.getActivity(), ScreenActivity.class);
				// index is the adapter position, so it matches item_list only if getMediaInfoList
				// keeps the adapter's order and count.
				intent.putExtra("index", position);
				intent.putExtra("item_list", items);
				intent.putExtra("from", 1);
				owner.getActivity().startActivity(intent);
			}
		}
	}

	final MovieBrowser owner;

	GridItemClickListener(MovieBrowser browser) {
		owner = browser;
	}
}
