package com.sysazo.aramoviepro;

import android.os.Handler;
import android.os.Message;

/**
 * Runs on the thread that owns its Looper; only the position messages do anything.
 */
class ScreenMessageHandler extends Handler {
	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case ScreenActivity.MSG_VIDEO_POSITION:
			activity.updatePosition();
			// arg1 carries the playback position the subtitles are shown for, after
			// the time display is refreshed.
			activity.updateSubtitleText(message.arg1);
			break;

		case ScreenActivity.MSG_YOUTUBE_POSITION:
			activity.updatePosition();
			break;

		default:
			break;
		}
	}

	final ScreenActivity activity;

	ScreenMessageHandler(ScreenActivity activity) {
		this.activity = activity;
	}
}
