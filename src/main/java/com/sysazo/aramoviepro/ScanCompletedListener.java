/*
 * Reports each finished media scan by sending MSG_REFRESH to the activity's message handler. The
 * refresh and the toast then run on that handler's looper thread, not in the scanner callback.
 */
package com.sysazo.aramoviepro;

import android.media.MediaScannerConnection;
import android.net.Uri;

class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
	final MainListActivity activity;

	ScanCompletedListener(MainListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onScanCompleted(String path, Uri uri) {
		activity.messageHandler.sendEmptyMessage(MainListActivity.MSG_REFRESH);
	}
}
