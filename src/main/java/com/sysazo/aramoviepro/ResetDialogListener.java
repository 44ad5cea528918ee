/*
 * Handles a dialog whose positive button restarts from the first media item by setting mediaIndex
 * to 0 and calling playCurrentMedia; other buttons do nothing, and every button returns true.
 */
package com.sysazo.aramoviepro;

import android.app.AlertDialog;
import android.content.DialogInterface;
import com.sysazo.ui.dialogs.sherlock.AlertDialogFragment;

class ResetDialogListener implements AlertDialogFragment.ActionListener {
	final ScreenActivity activity;

	ResetDialogListener(ScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onButtonPressed(AlertDialog dialog, int whichButton) {
		switch (whichButton) {
			case DialogInterface.BUTTON_POSITIVE:
				activity.mediaIndex = 0;
				activity.playCurrentMedia();
				break;
			default:
				break;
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
