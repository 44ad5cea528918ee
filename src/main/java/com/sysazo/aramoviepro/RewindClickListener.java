package com.sysazo.aramoviepro;

import android.view.View;

/**
 * Seeks back, then calls scheduleHide again only when autoHide is set.
 */
class RewindClickListener implements android.view.View.OnClickListener {

	@Override
	public void onClick(View view) {
		activity.seekBackward();		
		if(ScreenActivity.autoHide) ScreenActivity.scheduleHide(activity,3000);
	}

	final ScreenActivity activity;

	RewindClickListener(ScreenActivity activity) {
		this.activity = activity;
	}
}
