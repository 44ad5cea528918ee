/*
 * Runs ScreenActivity actions for the messages posted to this handler, such as the seek messages
 * GestureListener sends on swipes. Each seek also shows a utility box with the step size and a
 * forward or rewind icon. Unknown message codes are ignored.
 */
package com.sysazo.aramoviepro;

import android.os.Handler;
import android.os.Message;

class GestureMessageHandler extends Handler {
	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		default:
			break;
		case ScreenActivity.MSG_SUBTITLE_DOWNLOADED:
			// message.obj must be a String, or the cast throws ClassCastException.
			activity.loadSubtitle((String) message.obj);
			break;
		case ScreenActivity.MSG_SEEK_BACKWARD:
			activity.seekBackward();
			// seekStepSec is divided by 1000 and shown as a whole number, so 10000 shows "10".
			activity.showUtilBox(String.format("%d", activity.seekStepSec / 1000),R.drawable.gesture_rew);
			break;			
		case ScreenActivity.MSG_SEEK_FORWARD:
			activity.seekForward();
			activity.showUtilBox(String.format("%d", activity.seekStepSec / 1000),R.drawable.gesture_fwd);
			
			break;
		case ScreenActivity.MSG_SUBTITLE_LOADED:
			// Subtitle mode is on only when at least one subtitle track is loaded; arg1 is passed
			// through unchanged.
			activity.setSubtitleMode(activity.subtitleTracks.size() > 0,message.arg1);
			break;			
		case ScreenActivity.MSG_HIDE_LOADING:
			activity.hideLoading();
			break;
		case ScreenActivity.MSG_SHOW_LOADING:
			activity.showLoading();
			break;
		}
	}

	final ScreenActivity activity;

	GestureMessageHandler(ScreenActivity activity) {
		this.activity = activity;
	}
}
