package com.sysazo.aramoviepro;

import android.os.Handler;
import android.os.Message;

/**
 * Runs gesture and loading actions on the thread that owns its Looper; unknown codes are ignored.
 */
class GestureMessageHandler extends Handler {
	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		default:
			break;
		case 7:
			// Code 7 requires message.obj to be a String, or the cast throws ClassCastException.
			activity.loadSubtitle((String) message.obj);
			break;
		case 3:
			activity.seekBackward();
			// The step is shown divided by 1000, e.g. 10000 displays as 10.
			activity.showUtilBox(String.format("%d", activity.seekStepSec / 1000),R.drawable.gesture_rew);
			break;			
		case 2:
			activity.seekForward();
			activity.showUtilBox(String.format("%d", activity.seekStepSec / 1000),R.drawable.gesture_fwd);
			
			break;
		case 4:
			// The first argument is true only when at least one subtitle track exists; arg1 is
			// passed through unchanged.
			activity.setSubtitleMode(activity.subtitleTracks.size() > 0,message.arg1);
			break;			
		case 5:
			activity.hideLoading();
			break;
		case 6:
			activity.showLoading();
			break;
		}
	}

	final ScreenActivity activity;

	GestureMessageHandler(ScreenActivity activity) {
		this.activity = activity;
	}
}
