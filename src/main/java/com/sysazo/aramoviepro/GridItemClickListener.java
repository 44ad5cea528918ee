package com.sysazo.aramoviepro;

import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;

/**
 * Click handling for the grid view, whose opened item is tracked in selectedPaths slot 2.
 */
class GridItemClickListener implements com.sysazo.ui.widgets.SwitchableListView.SwitchItemClickListener {

	@Override
	public void onPairItemClick(View view, int i, ArrayAdapter<?> arrayadapter, ArrayAdapter<?> arrayadapter1) {
		MediaInfo mediainfo = (MediaInfo) arrayadapter.getItem(i);
		// In selection mode a pair click only toggles the item and never opens the detail view.
		if (owner.isSelectionMode()) {
			mediainfo.selected = !mediainfo.selected;
			arrayadapter.notifyDataSetChanged();
			return;
		}
		owner.selectedPaths[2] = mediainfo.id;
		// The paired adapter must be a SubListAdapter, or this cast throws ClassCastException.
		owner.openSubList((MovieBrowser.SubListAdapter) arrayadapter1, view, i);
	}

	@Override
	public void onItemClick(View view, int i, ArrayAdapter<?> arrayadapter) {
		if (owner.isSelectionMode()) {
			MediaInfo mediainfo = (MediaInfo) arrayadapter.getItem(i);
			mediainfo.selected = !mediainfo.selected;
			arrayadapter.notifyDataSetChanged();

			int count = owner.getSelectedCount();
			// Passes true only when exactly one item is selected after this toggle.
			com.actionbarsherlock.view.MenuItem menuitem = owner.getActionMenu().findItem(R.id.menu_info);
			if (menuitem != null) {
				menuitem.setVisible(count == 1);
			}

		} else {
			// A null result starts nothing.
			MediaInfo amediainfo[] = owner.getMediaInfoList(arrayadapter);
			if (amediainfo != null) {
				Intent intent = new Intent(owner.getActivity(), ScreenActivity.class);
				// index is the adapter position, so it matches item_list only if getMediaInfoList
				// keeps the adapter's order and count.
				intent.putExtra("index", i);
				intent.putExtra("item_list", amediainfo);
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
