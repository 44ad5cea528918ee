/*
 * Main screen that hosts the movie browser fragment and a search fragment layered over it in the
 * same frame. onCreate starts a license check, installs a fling detector that sees every touch
 * first, and shows the browser. Broadcast receivers refresh the list when the database opens or
 * storage mounts, and finish the activity on a database error. Fragments and gestures report back
 * through Handler messages. Back closes search if it is open; otherwise it must be pressed twice
 * to exit.
 */
package com.sysazo.aramoviepro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.ServerManagedPolicy;

public class MainListActivity extends com.actionbarsherlock.app.SherlockFragmentActivity {
	/**
	 * Public key that LicenseChecker uses to verify license server responses.
	 */
	private static final String LICENSE_PUBLIC_KEY = "BASE64_PUBLIC_KEY_PLACEHOLDER";
	/**
	 * Message codes for the handlers shared with the fragments and the gesture listener.
	 */
	static final int MSG_TAB_CHANGED = 1;
	static final int MSG_ADD = 2;
	static final int MSG_SEARCH_CLOSED = 3;
	static final int MSG_REFRESH = 4;
	MovieBrowser mainFragment;
	private SearchFragment searchFragment;
	private boolean searchVisible;
	private GestureDetector gestureDetector;
	/**
	 * Receives what FlingGestureListener reports from gestureDetector.
	 */
	private Handler gestureHandler = new ListMessageHandler(this);
	private LicenseChecker licenseChecker;
	private LicenseCheckerCallback licenseCallback;
	// Obfuscator salt (placeholder)
	private static final byte[] LICENSE_SALT = new byte[]
			{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	private IntentFilter mediaFilter;
	private StorageEventReceiver mediaReceiver;
	private DbEventReceiver dbReceiver;

	// for add menu
	MenuItem addMenuItem;
	/**
	 * Set by the first back press; while it stays set, the next back press exits.
	 */
	boolean exitPending;
	private Toast exitToast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);

		licenseCallback = new LicenseResultHandler();
		String deviceId = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		licenseChecker = new LicenseChecker(this,
				new ServerManagedPolicy(this, new AESObfuscator(LICENSE_SALT, getPackageName(), deviceId)),
				LICENSE_PUBLIC_KEY);
		// Asynchronous; the verdict arrives later on LicenseResultHandler, possibly after the UI
		// is already showing.
		licenseChecker.checkAccess(licenseCallback);

		gestureDetector = new GestureDetector(this,
				new FlingGestureListener(gestureHandler));
		((AraMovieApp) this.getApplication()).createImageLoader();
		// The shared image loader is created first, so it exists before the browser fragment is
		// built.
		showMainFragment();
		
		// Hide child container.
		findViewById(R.id.subFrame).setVisibility(View.GONE);
		
		// Storage event receiver.
		mediaFilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
		mediaFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
		mediaFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		mediaFilter.addAction(Intent.ACTION_MEDIA_EJECT);
		mediaFilter.addAction(Intent.ACTION_MEDIA_NOFS);
		mediaFilter.addAction(Intent.ACTION_MEDIA_SHARED);
		// Media broadcasts carry a file: URI as data. Without this scheme the filter would match
		// none of them.
		mediaFilter.addDataScheme("file");

		mediaReceiver = new StorageEventReceiver();

		IntentFilter dbFilter = new IntentFilter(
				"com.sysazo.aramoviepro.action_dbopened");
		dbFilter.addAction("com.sysazo.aramoviepro.action_dberror");
		dbReceiver = new DbEventReceiver();
		// Registered for the whole activity lifetime and unregistered in onDestroy. mediaReceiver
		// is only registered between onResume and onPause, and each unregister must match a
		// register or Android throws.
		registerReceiver(dbReceiver, dbFilter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(dbReceiver);
		if (licenseChecker != null) licenseChecker.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		unregisterReceiver(mediaReceiver);
		super.onPause();
	}

	@Override
	protected void onResume() {
		registerReceiver(mediaReceiver, mediaFilter);
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch reaches the detector first. A consumed event never reaches the views.
		if (gestureDetector.onTouchEvent(ev))
			return true;
		else
			return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.activity_list, menu);
		addMenuItem = menu.findItem(R.id.menu_add);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// addMenuItem comes from onCreateOptionsMenu, which runs before this. mainFragment is set
		// in onCreate.
		boolean mainVisible = mainFragment.isMainVisible();

		addMenuItem.setVisible(mainVisible);
		menu.findItem(R.id.menu_new_folder).setVisible(
				mainVisible && mainFragment.isReadOnly() == false);

		MenuItem delLatestMenu = menu.findItem(R.id.menu_delete_latestinfo);

		long latestmediaid = 0;
		try {
			// Any read failure leaves the id at 0, which hides the delete item.
			latestmediaid = ((AraMovieApp) getApplication()).prefs
					.readInt("latestfile_id");
		} catch (Exception ex) {}
        delLatestMenu.setVisible(latestmediaid != 0);

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_search:
			setSearchMode(true, SearchFragment.MODE_LOCAL);
			break;
		case R.id.menu_order:
			if (mainFragment != null) {
				// true means ascending, which picks the icon shown.
				boolean asc = mainFragment.toggleSortOrder();
				item.setIcon(asc ? R.drawable.action_sort_asc
						: R.drawable.action_sort_desc);
			}
			break;
		case R.id.menu_add:
			if (mainFragment != null) {
				int mode = mainFragment.getMode();
				// Mode 1 (the YouTube list) goes through the handler as MSG_ADD, which opens the
				// YouTube search. Other modes open the save URL dialog directly.
				if (mode == 1) {
					messageHandler.sendEmptyMessage(MSG_ADD);
				} else {
					if (!MediaUtils.showSaveUrlDialog(this, null, false)) {
						Toast.makeText(this, R.string.msg_error_database,
								Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
		case R.id.menu_new_folder:
			if (mainFragment != null) {
				mainFragment.createNewFolder();
			}
			break;
		case R.id.menu_sort:
			if (mainFragment != null) {
				mainFragment.showSortOptions();
			}
			break;
		case R.id.menu_refresh:
        		Toast.makeText(this, R.string.msg_mediascanner_started,
        				Toast.LENGTH_SHORT).show();
			// Scans the external storage root with no MIME types; scanListener receives the
			// completion.
			MediaScannerConnection.scanFile(
					this,
					new String[] { Environment.getExternalStorageDirectory()
							.getAbsolutePath() }, null, scanListener);
			break;
		case R.id.menu_settings:
			startActivity(new Intent(this, SettingsActivity.class));
			break;
		case R.id.menu_delete_latestinfo:
			mainFragment.deleteLatestInfo();
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	private MediaScannerConnection.OnScanCompletedListener scanListener = new ScanCompletedListener(this);

	/**
	 * Created during field initialisation on the main thread, so messages are handled there.
	 */
	Handler messageHandler = new MainMessageHandler(this);

	@Override
	public void onBackPressed() {
		if (searchVisible) {
			setSearchMode(false, SearchFragment.MODE_NONE);
		} else {
			// First press: shows the toast, sets the flag and posts ResetFlagRunnable 4000 ms
			// later. A press before that runs cancels the toast and exits.
			if (!exitPending) {
				exitPending = true;
				exitToast = Toast.makeText(this, R.string.msg_close_app,
						Toast.LENGTH_LONG);
				exitToast.show();
	
				messageHandler.postDelayed(new ResetFlagRunnable(this), 4000);
				return;
			}
			if (exitToast != null)
				exitToast.cancel();
			super.onBackPressed();
		}
	}

	void refreshMainList() {
		if (mainFragment != null)
			mainFragment.refresh();
	}

	private void showMainFragment() {
		android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // A fresh fragment each call; replace removes whatever listFrame held. It gets
        // messageHandler so it can post messages back here.
        mainFragment = MovieBrowser.newInstance();
        mainFragment.setHandler(messageHandler);
        ft.replace(R.id.listFrame, mainFragment);
        ft.setTransition(android.support.v4.app.FragmentTransaction.TRANSIT_NONE);
		ft.commit();
	}
	
	void setSearchMode(boolean visible, int mode) {
		android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (visible) {
			// Created and added once, then only shown or hidden, so its state survives between
			// searches.
			if (searchFragment == null) {
				searchFragment = SearchFragment.newInstance();
				searchFragment.setHandler(messageHandler);
				ft.add(R.id.listFrame, searchFragment);
			}
			searchFragment.setMode(mode);
			ft.setCustomAnimations(R.anim.slide_up_search, 0).show(searchFragment).commit();
		} else {
			// Requires that search has been shown before. onBackPressed only gets here when
			// searchVisible is true.
			searchFragment.hideSearch();
			ft.setCustomAnimations(0, R.anim.slide_down_search).hide(searchFragment).commit();
			mainFragment.refresh();
		}
		// Read by onBackPressed to decide whether back closes search or starts the exit sequence.
		searchVisible = visible;
	}

	private class LicenseResultHandler implements
			LicenseCheckerCallback {
		@Override
		public void allow(int reason) {
			// The callback can arrive after the activity has begun finishing, so nothing is done
			// then.
			if (!isFinishing()) {
				SharedPreferences.Editor spe = PreferenceManager
						.getDefaultSharedPreferences(MainListActivity.this)
						.edit();
				// Stored with commit, which writes synchronously. dontAllow and applicationError
				// differ only in the message shown before finishing.
				spe.putBoolean("create_root", true);
				spe.commit();
			}
		}

		@Override
		public void dontAllow(int reason) {
			if (!isFinishing()) {
				Toast.makeText(MainListActivity.this, R.string.msg_license_failed, Toast.LENGTH_LONG).show();
				finish();
			}
		}

		@Override
		public void applicationError(int reason) {
			if (!isFinishing()) {
				Toast.makeText(MainListActivity.this, R.string.msg_license_error, Toast.LENGTH_LONG).show();
				finish();
			}
		}
	}
	
	private class DbEventReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// dbopened refreshes the browser; dberror closes the screen.
			if (action.equals("com.sysazo.aramoviepro.action_dbopened")) {
				if (mainFragment != null)
					mainFragment.refresh();
			} else if (action.equals("com.sysazo.aramoviepro.action_dberror")) {
				finish();
			}
		}
	}

	private class StorageEventReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A mount refreshes the list, since content may have appeared.
			if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
                Log.d("DKLog", "StorageEventReceiver : ACTION_MEDIA_MOUNTED");
				Toast.makeText(MainListActivity.this, R.string.msg_sdcard_mounted, Toast.LENGTH_SHORT).show();
				if (mainFragment != null) mainFragment.refresh();
			} else if (action.equals(Intent.ACTION_MEDIA_REMOVED)
					|| action.equals(Intent.ACTION_MEDIA_SHARED)
					|| action.equals(Intent.ACTION_MEDIA_UNMOUNTED)
					|| action.equals(Intent.ACTION_MEDIA_NOFS)
					|| action.equals(Intent.ACTION_MEDIA_EJECT)) {
				// Removal-type events only warn; the list is not refreshed here.
				Toast.makeText(MainListActivity.this, R.string.msg_sdcard_removed, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
