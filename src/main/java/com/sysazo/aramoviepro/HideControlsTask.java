/*
 * Runnable that hides the action bar and then the overlay controls, so hiding can be posted.
 */
package com.sysazo.aramoviepro;

class HideControlsTask implements Runnable {
	final ScreenActivity activity;

	HideControlsTask(ScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.setActionBarVisible(false);
		activity.showOverlayControls(false);
	}
}
