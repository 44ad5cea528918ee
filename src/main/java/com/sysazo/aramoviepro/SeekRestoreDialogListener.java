/*
 * Answers the resume-position dialog: negative discards the saved position by zeroing
 * resumePosition, and any other button keeps it. Every button then seeks the active player to that
 * position and starts playback.
 */
package com.sysazo.aramoviepro;

import android.app.AlertDialog;
import android.content.DialogInterface;
import com.sysazo.ui.dialogs.sherlock.AlertDialogFragment;

class SeekRestoreDialogListener implements AlertDialogFragment.ActionListener {
	final ScreenActivity activity;

	SeekRestoreDialogListener(ScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AlertDialog dialog, int position) {
	}

	@Override
	public void onItemChecked(AlertDialog dialog, int position, boolean isChecked) {
	}

	@Override
	public boolean onButtonPressed(AlertDialog dialog, int whichButton) {
		switch (whichButton) {
			case DialogInterface.BUTTON_NEGATIVE:
				activity.resumePosition = 0;
				break;
			default:
				break;
		}
		// The seek runs before play, so playback starts at the chosen position, which is 0 after
		// negative.
		if (!activity.isYouTubeMode()) {
			activity.videoView.seekTo(activity.resumePosition);
		} else activity.youtubePlayer.seekToMillis(activity.resumePosition);
		activity.play();
		return true;
	}
}
