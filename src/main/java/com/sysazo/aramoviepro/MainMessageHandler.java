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
		// 1 refreshes the menu for the new tab, 2 enters the YouTube search, 3 leaves the search,
		// and 4 means a media scan finished.
		switch (msg.what) {
		case 1 :
			activity.supportInvalidateOptionsMenu();
			break;
		case 2 :
			activity.setSearchMode(true, 2);
			break;
		case 3 :
			activity.setSearchMode(false, 0);
			break;
		case 4 :
			// Only this case checks for a missing fragment. The toast is shown either way.
			if (activity.mainFragment != null) {
				activity.mainFragment.onScanFinished();
			}
			Toast.makeText(activity, R.string.msg_mediascanner_finished, Toast.LENGTH_SHORT).show();
			break;
		}
		super.handleMessage(msg);
	}
}
