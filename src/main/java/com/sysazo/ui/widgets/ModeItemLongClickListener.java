/*
 * Forwards long presses on the sub list to the owner's item long-click listener, choosing the
 * callback by the owner's mode; with no listener set it returns false, so the press is not
 * consumed.
 */
package com.sysazo.ui.widgets;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

class ModeItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final SwitchableListView owner;

	ModeItemLongClickListener(SwitchableListView owner) {
		this.owner = owner;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		boolean handled = false;
		if (owner.itemLongClickListener != null) {
		// Both branches pass the sub list adapter; single mode picks onSubItemLongClick.
		handled = owner.mode == SwitchableListView.MODE_SINGLE 
				? owner.itemLongClickListener.onSubItemLongClick(view, position, 
						(ArrayAdapter) owner.subList.getAdapter())
				: owner.itemLongClickListener.onItemLongClick(view, position, 
						(ArrayAdapter) owner.subList.getAdapter());
		}
		return handled;
	}

}
