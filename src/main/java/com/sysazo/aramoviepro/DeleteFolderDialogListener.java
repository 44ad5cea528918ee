/*
 * Handles the buttons of the delete-folder dialog for the selectedItems entry at the position
 * given when the listener is built. Confirming deletes that folder from storage and then, like the
 * neutral button, calls showDeleteDialog again; any other button does nothing.
 */
package com.sysazo.aramoviepro;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.sysazo.ui.dialogs.sherlock.AlertDialogFragment;

class DeleteFolderDialogListener implements AlertDialogFragment.ActionListener {
	@Override
	public boolean onButtonPressed(AlertDialog dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			// The item id is a String parsed into an Integer, so a non-numeric id throws
			// NumberFormatException.
			owner.app.storage.deleteFolder(Integer.valueOf(owner.selectedItems[position].id));
			// falls through
		case DialogInterface.BUTTON_NEUTRAL:
			owner.showDeleteDialog();
			break;

		default:
			break;
		}

		return true;
	}

	DeleteFolderDialogListener(MovieBrowser browser, int position) {
		owner = browser;
		this.position = position;
	}

	@Override
	public void onItemSelected(AlertDialog dialog, int which) {
	}

	@Override
	public void onItemChecked(AlertDialog dialog, int which, boolean isChecked) {
	}

	final MovieBrowser owner;
	private final int position;

}
