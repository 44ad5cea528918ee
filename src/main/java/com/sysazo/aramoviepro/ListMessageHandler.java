/*
 * Forwards every message's what code to the activity's main fragment, then passes the message to
 * the default Handler handling.
 */
package com.sysazo.aramoviepro;

import android.os.Handler;
import android.os.Message;

class ListMessageHandler extends Handler {
	final MainListActivity activity;

	ListMessageHandler(MainListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		activity.mainFragment.onMessage(msg.what);
		super.handleMessage(msg);
	}	
}
