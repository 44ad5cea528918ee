package com.sysazo.aramoviepro;

import android.view.View;

/**
 * Seeks forward, then calls scheduleHide again only when autoHide is set.
 */
class ForwardClickListener implements android.view.View.OnClickListener {
	@Override
	public void onClick(View view) {
		activity.seekForward();	
		if(ScreenActivity.autoHide) ScreenActivity.scheduleHide(activity,3000);
	}

	final ScreenActivity activity;

	ForwardClickListener(ScreenActivity activity) {
		this.activity = activity;
	}
}
