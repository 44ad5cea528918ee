package com.sysazo.aramoviepro;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.sysazo.ui.dialogs.sherlock.AlertDialogFragment;

/**
 * Validates and applies a folder rename, then steps currentIndex on to the next folder.
 */
class RenameFolderDialogListener implements AlertDialogFragment.ActionListener {
	@Override
	public boolean onButtonPressed(AlertDialog dialog, int id) {
		// Stays true unless validation fails; it is also the return value, so a rejected name
		// returns false.
		boolean flag = true;
		switch (id) {
		case DialogInterface.BUTTON_POSITIVE:
			EditText edittext = (EditText) dialog.findViewById(R.id.editName);
			String s = edittext.getText().toString();
			if (TextUtils.isEmpty(s)) {
				Toast.makeText(owner.getActivity(), R.string.msg_input_folder_name, Toast.LENGTH_SHORT).show();
				edittext.requestFocus();
				flag = false;
			} else if (s.equalsIgnoreCase(owner.selectedItems[owner.currentIndex].path)) {
				// An exact match is rejected because nothing would change.
				if (s.equals(owner.selectedItems[owner.currentIndex].path)) {
					Toast.makeText(owner.getActivity(), R.string.msg_folder_name_same, Toast.LENGTH_SHORT).show();
					edittext.requestFocus();
					flag = false;
				}
			} else {
				// Tab 1 looks names up under type 2 and every other tab under type 1.
				int type = (owner.currentTabIndex == 1) ? 2 : 1;
				if (owner.app.storage.folderNameExists(type, s)) {
					Toast.makeText(owner.getActivity(), R.string.msg_error_folder_exist, Toast.LENGTH_SHORT).show();
					edittext.requestFocus();
					flag = false;
				}
			}
			if (!flag) {
				break;
			}
			// A failed update only shows a toast: the list is still refreshed and the dialog still
			// moves on.
			if (!owner.app.storage.updateFolderName(Integer.valueOf(owner.selectedItems[owner.currentIndex].id), s)) {
				Toast.makeText(owner.getActivity(), R.string.msg_error_folder_rename_failed, Toast.LENGTH_SHORT).show();
			}
			owner.refresh();
			// falls through to the next folder
		case DialogInterface.BUTTON_NEUTRAL:
			// Reached by a successful rename or by the neutral button; other buttons leave
			// currentIndex unchanged.
			owner.currentIndex++;
			owner.showRenameDialog();
			break;
		}
		return flag;
	}

	RenameFolderDialogListener(MovieBrowser browser) {
		owner = browser;
	}

	@Override
	public void onItemSelected(AlertDialog alertdialog, int i) {
	}

	@Override
	public void onItemChecked(AlertDialog alertdialog, int i, boolean flag) {
	}

	final MovieBrowser owner;

}
