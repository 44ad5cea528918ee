/*
 * Handles the rename dialog, which walks through MovieBrowser's selectedItems one folder at a time
 * at currentIndex. The positive button checks the typed name, renames the folder in storage,
 * refreshes and moves to the next folder. The neutral button moves on without renaming. The method
 * returns false only when the name is rejected, and then the index does not move.
 */
package com.sysazo.aramoviepro;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.sysazo.ui.dialogs.sherlock.AlertDialogFragment;

class RenameFolderDialogListener implements AlertDialogFragment.ActionListener {
	@Override
	public boolean onButtonPressed(AlertDialog dialog, int which) {
		boolean accepted = true;
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			EditText editName = (EditText) dialog.findViewById(R.id.editName);
			String name = editName.getText().toString();
			if (TextUtils.isEmpty(name)) {
				Toast.makeText(owner.getActivity(), R.string.msg_input_folder_name, Toast.LENGTH_SHORT).show();
				editName.requestFocus();
				accepted = false;
			} else if (name.equalsIgnoreCase(owner.selectedItems[owner.currentIndex].path)) {
				if (name.equals(owner.selectedItems[owner.currentIndex].path)) {
					Toast.makeText(owner.getActivity(), R.string.msg_folder_name_same, Toast.LENGTH_SHORT).show();
					editName.requestFocus();
					accepted = false;
				}
			} else {
				// Tab 1 looks names up among the YouTube folders and every other tab among the stream folders.
				int type = (owner.currentTabIndex == 1) ? MediaInfo.TYPE_YOUTUBE : MediaInfo.TYPE_STREAM;
				if (owner.app.storage.folderNameExists(type, name)) {
					Toast.makeText(owner.getActivity(), R.string.msg_error_folder_exist, Toast.LENGTH_SHORT).show();
					editName.requestFocus();
					accepted = false;
				}
			}
			if (!accepted) {
				break;
			}
			// A failed update only shows a toast; the list is still refreshed and the dialog still
			// moves to the next folder.
			if (!owner.app.storage.updateFolderName(Integer.valueOf(owner.selectedItems[owner.currentIndex].id), name)) {
				Toast.makeText(owner.getActivity(), R.string.msg_error_folder_rename_failed, Toast.LENGTH_SHORT).show();
			}
			owner.refresh();
			// falls through to the next folder
		case DialogInterface.BUTTON_NEUTRAL:
			owner.currentIndex++;
			owner.showRenameDialog();
			break;
		}
		return accepted;
	}

	RenameFolderDialogListener(MovieBrowser browser) {
		owner = browser;
	}

	@Override
	public void onItemSelected(AlertDialog dialog, int which) {
	}

	@Override
	public void onItemChecked(AlertDialog dialog, int which, boolean isChecked) {
	}

	final MovieBrowser owner;

}
