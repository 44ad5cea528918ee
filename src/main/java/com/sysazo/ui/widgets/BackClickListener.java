/*
 * Click handler that clears the owner's autoSelect flag and then switches the owner back to its
 * main list.
 */
package com.sysazo.ui.widgets;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final SwitchableListView owner;

	BackClickListener(SwitchableListView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.autoSelect = false;
		owner.showMainList();
	}

}
