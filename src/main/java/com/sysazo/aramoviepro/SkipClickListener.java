package com.sysazo.aramoviepro;

import android.view.View;

/**
 * Toggles the screen mode and calls scheduleHide again while the player is active.
 */
class SkipClickListener implements android.view.View.OnClickListener {
	@Override
	public void onClick(View view) {
		
		activity.toggleScreenMode();
		if(ScreenActivity.active) activity.scheduleHide(3000);
	}

	final ScreenActivity activity;

	SkipClickListener(ScreenActivity activity) {
		this.activity = activity;
	}

	
}
