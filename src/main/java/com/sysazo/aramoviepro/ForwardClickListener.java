package com.sysazo.aramoviepro;

import android.view.View;

/**
 * Seeks forward, then calls scheduleHide again only while the player is active.
 */
class ForwardClickListener implements android.view.View.OnClickListener {
	@Override
	public void onClick(View view) {
		activity.seekForward();	
		if(ScreenActivity.active) activity.scheduleHide(3000);
	}

	final ScreenActivity activity;

	ForwardClickListener(ScreenActivity activity) {
		this.activity = activity;
	}
}
