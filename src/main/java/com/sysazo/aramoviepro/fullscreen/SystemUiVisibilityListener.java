/*
 * Receives the system's visibility reports for the helper's view, records them in systemUiVisible
 * and forwards each one to the helper's listener.
 */
package com.sysazo.aramoviepro.fullscreen;

import android.view.View;

class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
	final SystemUiFullScreenHelper owner;

	SystemUiVisibilityListener(SystemUiFullScreenHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onSystemUiVisibilityChange(int visibility) {
		if ((visibility & owner.visibilityMask) != 0) {
			owner.listener.onVisibilityChange(visibility);
			owner.systemUiVisible = false;
		} else {
			// Reapply the flags set by hide().
			owner.view.setSystemUiVisibility(owner.hideFlags);
			owner.listener.onVisibilityChange(visibility);
			owner.systemUiVisible = true;
		}

		// Any queued hideTask is removed first, so only one re-hide runs, 200 ms after the latest
		// visible report.
		if (owner.autoHide && owner.systemUiVisible) {
			owner.view.removeCallbacks(owner.hideTask);
			owner.view.postDelayed(owner.hideTask, 200);
		}
	}
}
