package com.sysazo.aramoviepro;

import android.view.View;

/**
 * Seeks back, then calls scheduleHide again only while the player is active.
 */
class RewindClickListener implements android.view.View.OnClickListener {

	@Override
	public void onClick(View view) {
		activity.seekBackward();		
		if(ScreenActivity.active) activity.scheduleHide(3000);
	}

	final ScreenActivity activity;

	RewindClickListener(ScreenActivity activity) {
		this.activity = activity;
	}
}
