/*
 * Handles a tap on the main list. When a switch helper and detail view exist, it sets autoSelect,
 * stores the item's key as pendingSelection, binds the detail view to the tapped position and sets
 * its height to the tapped row's height. It then reports the tap to the pair listener, main
 * adapter first.
 */
package com.sysazo.ui.widgets;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

class PrimaryItemClickListener implements AdapterView.OnItemClickListener {

	final SwitchableListView owner;

	PrimaryItemClickListener(SwitchableListView owner) {
		this.owner = owner;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (owner.switchHelper != null && null != owner.detailView) {
			owner.autoSelect = true;
			owner.pendingSelection = owner.switchHelper.getItemKey(
					(ArrayAdapter) owner.mainList.getAdapter(), position);
			owner.switchHelper.onDetailMatched(owner.detailView, position, 
					(ArrayAdapter) owner.mainList.getAdapter());
			FrameLayout.LayoutParams detailParams = 
					(FrameLayout.LayoutParams) owner.detailView.getLayoutParams();
			detailParams.height = view.getHeight();
		}
		if (owner.itemClickListener != null) {
			owner.itemClickListener.onPairItemClick(view, position, 
					(ArrayAdapter) owner.mainList.getAdapter(), 
					(ArrayAdapter) owner.subList.getAdapter());
		}
	}
}
