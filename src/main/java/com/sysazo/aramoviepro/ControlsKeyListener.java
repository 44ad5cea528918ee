/*
 * Key listener for the overlay controls that only logs each event's action and key code, then
 * returns false so the event is not consumed.
 */
package com.sysazo.aramoviepro;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

class ControlsKeyListener implements android.view.View.OnKeyListener {
	final ScreenActivity activity;

	ControlsKeyListener(ScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		Log.d(">>>>>", "mOverlayControls : onTouch : action = " + event.getAction() + ", code = " + keyCode);
		return false;
	}
}
