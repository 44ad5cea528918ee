package com.sysazo.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Runs the listener callbacks on the thread that created the loader. The case values 1 and 2 must
 * stay equal to MSG_LOADED and MSG_FAILED.
 */
class ResultHandler extends Handler {
	final ImageLoader owner;

	ResultHandler(ImageLoader owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// loaded
		case 1:
			ImageLoader.LoadTask task = (ImageLoader.LoadTask) msg.obj;
			if (owner.listener != null) {
				owner.listener.onImageLoaded(task.url, task.bitmap,
						task.displayView);
			}
			break;
		// failed
		case 2:
			if (owner.listener != null) {
				owner.listener.onLoadFailed((String) msg.obj);
			}
			break;
		}
	}
}
