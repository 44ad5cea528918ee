/*
 * Supports the list's switchable view. A matched detail view shows the item's details and the up
 * icon, and items are keyed by their id. Hiding the switch clears selectedPaths slot 1, which
 * ListItemClickListener2 fills, and then refreshes.
 */
package com.sysazo.aramoviepro;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.sysazo.ui.widgets.SwitchableListView;

class ListSelectionListener implements SwitchableListView.SwitchableHelper {
	@Override
	public void onDetailMatched(View view, int position, ArrayAdapter<?> adapter) {
		MovieBrowser.showItemDetail(owner, view, (MediaInfo) adapter.getItem(position));
		// The row layout must contain imgUp, or findViewById returns null and setVisibility
		// throws.
		ImageView upIcon = (ImageView) view.findViewById(R.id.imgUp);
		upIcon.setVisibility(View.VISIBLE);
	}

	@Override
	public void onSwitchShown() {
	}

	@Override
	public void onSwitchHidden() {
		owner.selectedPaths[1] = null;
		owner.refresh();
	}

	@Override
	public String getItemKey(ArrayAdapter<?> adapter, int position) {
		MediaInfo item = (MediaInfo) adapter.getItem(position);
		return item.id;
	}

	ListSelectionListener(MovieBrowser browser) {
		owner = browser;
	}

	final MovieBrowser owner;
}
