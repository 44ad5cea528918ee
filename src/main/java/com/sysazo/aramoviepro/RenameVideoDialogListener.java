/*
 * Button handler of the rename dialog while a folder's videos are shown. It reads
 * owner.selectedItems at owner.currentIndex and stores the typed title as that video's database
 * title. OK and Skip both move the walk on through owner.showRenameDialog.
 */
package com.sysazo.aramoviepro;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.sysazo.ui.dialogs.sherlock.AlertDialogFragment;

/**
 * Stores a new title for the video at currentIndex, then steps currentIndex on to the next video.
 */
class RenameVideoDialogListener implements AlertDialogFragment.ActionListener {
	final MovieBrowser owner;

	RenameVideoDialogListener(MovieBrowser browser) {
		owner = browser;
	}

	@Override
	public boolean onButtonPressed(AlertDialog dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			EditText editName = (EditText) dialog.findViewById(R.id.editName);
			String title = editName.getText().toString();
			if (TextUtils.isEmpty(title)) {
				Toast.makeText(owner.getActivity(), R.string.msg_input_title, Toast.LENGTH_SHORT).show();
				editName.requestFocus();
				// This path is the only one that returns false, and it leaves currentIndex where
				// it is, so the same video stays current.
				return false;
			}
			// The item's id must be a numeric database id. A failed update is only reported by a
			// toast, and the walk still moves on.
			if (!owner.app.storage.updateVideoTitle(Long.parseLong(owner.selectedItems[owner.currentIndex].id), title)) {
				Toast.makeText(owner.getActivity(), R.string.msg_error_database, Toast.LENGTH_SHORT).show();
			}
			owner.refresh();
			// falls through to the next video
		case DialogInterface.BUTTON_NEUTRAL:
			// Reached by OK through the fall-through and by Skip directly. Any other button leaves
			// currentIndex and selectedItems as they are and opens no further dialog.
			owner.currentIndex++;
			owner.showRenameDialog();
			break;
		}
		return true;
	}

	@Override
	public void onItemSelected(AlertDialog dialog, int which) {
	}

	@Override
	public void onItemChecked(AlertDialog dialog, int which, boolean isChecked) {
	}
}
