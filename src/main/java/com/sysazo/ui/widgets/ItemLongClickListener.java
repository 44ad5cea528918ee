/*
 * Forwards long presses on the main list to the owner's item long-click listener, passing the main
 * list adapter cast to ArrayAdapter; with no listener set it reports the press as unhandled.
 */
package com.sysazo.ui.widgets;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final SwitchableListView owner;

	ItemLongClickListener(SwitchableListView owner) {
		this.owner = owner;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		boolean handled = false;
		if (owner.itemLongClickListener != null) {
			handled = owner.itemLongClickListener.onItemLongClick(view, position, 
					(ArrayAdapter)owner.mainList.getAdapter());
		}
		return handled;
	}

}
