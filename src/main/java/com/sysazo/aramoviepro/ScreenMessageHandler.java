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
			activity.updatePosition();
			// For code 1, arg1 carries the playback position the subtitles are shown for, after
			// the time display is refreshed.
			activity.updateSubtitleText(message.arg1);
			break;

		case 8:
			activity.updatePosition();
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
