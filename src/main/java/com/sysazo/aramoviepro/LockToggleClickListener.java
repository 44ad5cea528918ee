/*
 * Click listener that flips lock mode by passing the opposite of the current locked flag to
 * setLocked.
 */
package com.sysazo.aramoviepro;

import android.view.View;

class LockToggleClickListener implements View.OnClickListener {
	final ScreenActivity activity;

	LockToggleClickListener(ScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Toggle lock mode
		activity.setLocked(!activity.locked);
	}
}
