/*
 * Keeps an activity in low-profile mode: whenever the system reports visibility flags of zero,
 * meaning the UI came back to normal, it sets the low-profile flag on the decor view again.
 */
package com.sysazo.compat;

import android.app.Activity;
import android.view.View;

/**
 * 하니콤 시스템 UI visibility 리스너 객체
 */
class UiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
	private final Activity activity;

	UiVisibilityListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onSystemUiVisibilityChange(int visibility) {
		if (visibility == 0) {
			activity.getWindow()
					.getDecorView()
					.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		}
	}
}
