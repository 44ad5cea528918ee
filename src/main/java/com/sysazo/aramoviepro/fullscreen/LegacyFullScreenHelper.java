/*
 * Hides the status bar before Honeycomb using window flags. Nothing reports changes back, so it
 * tracks the state in its own visible field. When flags contain FLAG_FULLSCREEN, show() sets the
 * window's fullscreen flag and hide() clears it. Either way, each then reports the bar-hiding bits
 * or SYSTEM_UI_FLAG_VISIBLE to the listener. SystemUiFullScreenHelper extends it and overrides all
 * four of its methods.
 */
package com.sysazo.aramoviepro.fullscreen;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

public class LegacyFullScreenHelper extends FullScreenHelper {

    private boolean visible = true;

	protected LegacyFullScreenHelper(Activity activity, View v, int flags) {
		super(activity, v, flags);
	}

	@Override
	public void setup() {
		// Without FLAG_STATUS_BAR the window is laid out over the whole screen, ignoring the
		// status bar area. Passing equal value and mask to setFlags turns both bits on.
		if ((flags & FLAG_STATUS_BAR) == 0) {
			activity.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
							| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
					WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
							| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
	}

	@Override
	public boolean isVisible() {
		return visible;
	}

	@Override
	public void show() {
        if ((flags & FullScreenHelper.FLAG_FULLSCREEN) != 0) {
            activity.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        listener.onVisibilityChange(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);

        // Marking the state hidden makes the next toggle() call hide().
        visible = false;
	}

	@Override
	public void hide() {
        if ((flags & FullScreenHelper.FLAG_FULLSCREEN) != 0) {
            activity.getWindow().setFlags(0,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        listener.onVisibilityChange(View.SYSTEM_UI_FLAG_VISIBLE);

        visible = true;
	}
}
