/*
 * Turns database lifecycle callbacks from AraMovieApp into app-wide broadcasts. Both failure
 * callbacks show a short toast and send the action_dberror broadcast, while a successful open
 * sends action_dbopened with no toast.
 */
package com.sysazo.aramoviepro;

import android.content.Intent;
import android.widget.Toast;

class DbStatusListener implements AraMovieApp.AppListener {
	@Override
	public void onCreateError() {
		Toast.makeText(app, R.string.msg_db_create_error, Toast.LENGTH_SHORT).show();
		Intent intent = new Intent("com.sysazo.aramoviepro.action_dberror");
		app.sendBroadcast(intent);
	}

	@Override
	public void onOpenError() {
		Toast.makeText(app, R.string.msg_db_open_error, Toast.LENGTH_SHORT).show();
		Intent intent = new Intent("com.sysazo.aramoviepro.action_dberror");
		app.sendBroadcast(intent);
	}

	@Override
	public void onOpened(com.sysazo.aramoviepro.VideoDatabase db) {
		// The opened database is not passed on, so receivers learn only that the open succeeded.
		Intent intent = new Intent("com.sysazo.aramoviepro.action_dbopened");
		app.sendBroadcast(intent);
	}

	final AraMovieApp app;

	DbStatusListener(AraMovieApp araMovieApp) {
		app = araMovieApp;
	}
}
