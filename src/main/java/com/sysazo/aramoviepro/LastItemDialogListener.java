/*
 * Handles a dialog whose positive button jumps to the last media item and plays it; other buttons
 * do nothing, and every button returns true.
 */
package com.sysazo.aramoviepro;

import android.app.AlertDialog;
import android.content.DialogInterface;
import com.sysazo.ui.dialogs.sherlock.AlertDialogFragment;

class LastItemDialogListener implements AlertDialogFragment.ActionListener {
	final ScreenActivity activity;

	LastItemDialogListener(ScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onButtonPressed(AlertDialog dialog, int whichButton) {
		switch (whichButton) {
			case DialogInterface.BUTTON_POSITIVE:
				// The index is length minus one, so five items give index 4.
				activity.mediaIndex = activity.mediaItems.length - 1;
				activity.playCurrentMedia();
				break;
			default: break;
		}
		return true;
	}

	@Override
	public void onItemSelected(AlertDialog dialog, int position) {
	}

	@Override
	public void onItemChecked(AlertDialog dialog, int position, boolean isChecked) {
	}
}
