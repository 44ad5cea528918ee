/*
 * Recomputes which controls show whenever system UI visibility changes: the action bar, the lock
 * bar, and either the media controller or the YouTube overlay, all based on the lock state and the
 * masked flags. On first use it caches the controls height and short animation time on the
 * activity. A fully visible UI on an active activity starts the hide timer.
 */
package com.sysazo.aramoviepro;

import android.os.Build;
import android.util.Log;
import android.view.View;
import com.sysazo.aramoviepro.fullscreen.FullScreenHelper;

class ControlsVisibilityListener implements FullScreenHelper.VisibilityListener {
	final ScreenActivity activity;

	ControlsVisibilityListener(ScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onVisibilityChange(int visible) {
		Log.d("DKLog", "onVisibilityChange : visible = " + visible);
		// Only the low-profile (1) and hide-navigation (2) bits remain, so visible is 0, 1, 2 or 3
		// below.
		visible = visible & (View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			// Zero marks a value not yet read, so each is fetched once and then reused.
			if (activity.controlsHeight == 0) activity.controlsHeight = activity.controlsLayout.getHeight();
			if (activity.animDuration == 0) activity.animDuration = activity.getResources().getInteger(android.R.integer.config_shortAnimTime);
			Log.d("DKLog", "mControlsHeight  = " + activity.controlsHeight + ", mShortAnimTime = " + activity.animDuration);
		}
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB || (activity.locked && visible == View.SYSTEM_UI_FLAG_VISIBLE)) {
			Log.d("DKLog", "Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB || mLockMode && visible == 0");
			activity.mainTime.setText(activity.formatTimestamp("HH:mm"));
			activity.mainBattery.setText(activity.batteryLevel());
		}
		// Unlocked, the bar shows for 0 or 1 only; a value of 3 (both bits) hides it.
		if (activity.locked) {
			activity.setActionBarVisible(false);
		} else activity.setActionBarVisible(visible == View.SYSTEM_UI_FLAG_VISIBLE || visible == View.SYSTEM_UI_FLAG_LOW_PROFILE);
		if (activity.isYouTubeMode()) {
			Log.d("DKLog", "youTubeVideo : mLockMode = " + activity.locked + "visible = " + visible);
			activity.showOverlayControls(!activity.locked && visible == View.SYSTEM_UI_FLAG_VISIBLE);
		} else {
			Log.d("DKLog", "mediaPlayer : mLockMode = " + activity.locked + "visible = " + visible);
			// The lock bar shows, animated, only when the screen is locked and navigation is not hidden.
			activity.setLockBarVisible(activity.locked && (visible & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0, true);
			activity.setControllerVisible(!activity.locked && visible == View.SYSTEM_UI_FLAG_VISIBLE);
		}
		if (visible == View.SYSTEM_UI_FLAG_VISIBLE && ScreenActivity.active) {
			activity.scheduleHide(3000);
		}
	}
}
