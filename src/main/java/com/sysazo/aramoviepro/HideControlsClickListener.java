/*
 * Click listener that always turns lock mode off, whatever its current state, unlike
 * LockToggleClickListener.
 */
package com.sysazo.aramoviepro;

import android.view.View;

class HideControlsClickListener implements android.view.View.OnClickListener {
	final ScreenActivity activity;

	HideControlsClickListener(ScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Disable lock mode
		activity.setLocked(false);
	}
}
