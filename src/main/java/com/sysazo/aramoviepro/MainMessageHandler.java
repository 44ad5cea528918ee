/*
 * Turns main-screen message codes into UI actions. A tab change rebuilds the options menu, add and
 * search-closed switch YouTube search mode on and off, and refresh reports a finished scan; any
 * other code only reaches the default handling.
 */
package com.sysazo.aramoviepro;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class MainMessageHandler extends Handler {
	final MainListActivity activity;

	MainMessageHandler(MainListActivity activity) {
		this.activity = activity;
	}

	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MainListActivity.MSG_TAB_CHANGED :
			activity.supportInvalidateOptionsMenu();
			break;
		case MainListActivity.MSG_ADD :
			activity.setSearchMode(true, SearchFragment.MODE_YOUTUBE);
			break;
		case MainListActivity.MSG_SEARCH_CLOSED :
			activity.setSearchMode(false, SearchFragment.MODE_NONE);
			break;
		case MainListActivity.MSG_REFRESH :
			// The fragment may be absent; the toast is shown either way.
			if (activity.mainFragment != null) {
				activity.mainFragment.onScanFinished();
			}
			Toast.makeText(activity, R.string.msg_mediascanner_finished, Toast.LENGTH_SHORT).show();
			break;
		}
		super.handleMessage(msg);
	}
}
