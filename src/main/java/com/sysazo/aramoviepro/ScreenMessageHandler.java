package com.sysazo.aramoviepro;

import android.os.Handler;
import android.os.Message;

/**
 * Runs on the thread that owns its Looper; only message codes 1 and 8 do anything.
 */
class ScreenMessageHandler extends Handler {
	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			activity.refreshTime();
			// For code 1, arg1 carries the subtitle delay applied after the time display is
			// refreshed.
			ScreenActivity.setSubtitleDelay(activity, message.arg1);
			break;

		case 8:
			activity.refreshTime();
			break;

		default:
			break;
		}
	}

	final ScreenActivity activity;

	ScreenMessageHandler(ScreenActivity screenactivity) {
		activity = screenactivity;
	}
}
