/*
 * Shows an error alert with a single OK button on every MediaPlayer error, whatever the what and
 * extra codes are.
 */
package com.sysazo.aramoviepro;

import android.media.MediaPlayer;

import com.sysazo.ui.dialogs.sherlock.AlertDialogs;

class PlaybackErrorListener implements android.media.MediaPlayer.OnErrorListener {

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		AlertDialogs.show(activity, R.string.msg_error_title, R.string.msg_error_text,
				android.R.string.ok,0,0, true, null);
		// Returning false tells MediaPlayer the error was not handled, so its completion listener
		// is also called.
		return false;
	}

	final ScreenActivity activity;

	PlaybackErrorListener(ScreenActivity activity) {
		this.activity  = activity;
	}
}
