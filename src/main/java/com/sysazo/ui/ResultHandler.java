/*
 * Delivers LoadTask outcomes to ImageLoader's listener: MSG_LOADED carries the task itself,
 * MSG_FAILED only its url.
 */
package com.sysazo.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Runs the listener callbacks on the thread that created the loader.
 */
class ResultHandler extends Handler {
	final ImageLoader owner;

	ResultHandler(ImageLoader owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case ImageLoader.MSG_LOADED:
			// displayView is null when the view is gone or tagged for another task, and bitmap may
			// be null after a failed load.
			ImageLoader.LoadTask task = (ImageLoader.LoadTask) msg.obj;
			if (owner.listener != null) {
				owner.listener.onImageLoaded(task.url, task.bitmap,
						task.displayView);
			}
			break;
		case ImageLoader.MSG_FAILED:
			if (owner.listener != null) {
				owner.listener.onLoadFailed((String) msg.obj);
			}
			break;
		}
	}
}
