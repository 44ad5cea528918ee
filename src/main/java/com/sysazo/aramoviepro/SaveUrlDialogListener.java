/*
 * Handles the save-URL dialog's buttons. On OK it checks, in order, for a non-empty title, a
 * non-empty URL, a URL not already stored and a folder. At the first failure it shows a toast and
 * returns false before anything is saved, and otherwise stores the URL as a streaming video. Any
 * button that gets past the switch, including cancel, finishes the activity when finishOnSave is
 * set.
 */
package com.sysazo.aramoviepro;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.Toast;

import com.sysazo.aramoviepro.Models.Folder;
import com.sysazo.ui.dialogs.sherlock.AlertDialogFragment;

class SaveUrlDialogListener implements AlertDialogFragment.ActionListener {
	private final com.actionbarsherlock.app.SherlockFragmentActivity activity;
	private final VideoDatabase store;
	private final boolean finishOnSave;
	
	SaveUrlDialogListener(com.actionbarsherlock.app.SherlockFragmentActivity activity, VideoDatabase store, boolean finishOnSave) {
		this.activity = activity;
		this.store = store;
		this.finishOnSave = finishOnSave;
	}

	@Override
	public void onItemSelected(AlertDialog dialog, int index) { }
	
	@Override
	public void onItemChecked(AlertDialog dialog, int index, boolean checked) { }

	@Override
	public boolean onButtonPressed(AlertDialog dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE :
			// Every path that reaches insertVideo replaces -1 with the chosen folder's id or the
			// id from insertFolder.
			long id = -1;
			
			EditText titleTxt = (EditText) dialog.findViewById(R.id.editTitle);
			String title = titleTxt.getText().toString();
			
			if (TextUtils.isEmpty(title)) {
				Toast.makeText(activity, R.string.msg_input_title, Toast.LENGTH_SHORT).show();
				titleTxt.requestFocus();
				return false;
			}

			EditText urlTxt = (EditText) dialog.findViewById(R.id.editUrl);
			String url = urlTxt.getText().toString();
			
			if (TextUtils.isEmpty(url)) {
				Toast.makeText(activity, R.string.msg_input_url, Toast.LENGTH_SHORT).show();
				urlTxt.requestFocus();
				return false;
			}

			if (store.findVideoIdByUri(url) > 0) {
				Toast.makeText(activity, R.string.msg_url_already_saved, Toast.LENGTH_SHORT).show();
				urlTxt.requestFocus();
				return false;
			}

			// SaveUrlViewInitializer hides this row when no streaming folders come back. In that
			// case insertFolder is called with the default folder name, and its return value
			// becomes the folder id.
			TableRow row = (TableRow) dialog.findViewById(R.id.tableRow3);
			if (row.getVisibility() == View.VISIBLE) {
				Spinner folderSpinner = (Spinner) dialog.findViewById(R.id.spinner);
				Folder folder = (Folder) folderSpinner.getSelectedItem();
				if (folder != null) {
					id = folder.id;
				} else {
					Toast.makeText(activity, R.string.msg_select_folder, Toast.LENGTH_SHORT).show();
					return false;
				}
			} else {
				id = store.insertFolder(MediaInfo.TYPE_STREAM, activity.getString(R.string.default_folder));
			}
			
			// A positive return counts as success. The toast reports one item added, and a
			// MainListActivity host also refreshes its list.
			if (store.insertVideo(url, title, MediaInfo.TYPE_STREAM, 0,
					"", "0", "", id) > 0) {
				String message = String.format(activity.getString(R.string.msg_items_added), 1);
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
				
				if (activity instanceof MainListActivity) {
					((MainListActivity) activity).refreshMainList();
				}
			} else {
				Toast.makeText(activity, R.string.msg_error_database, Toast.LENGTH_SHORT).show();
				return false;
			}
			break;
		}

		if (finishOnSave) {
			activity.finish();			
		}
		return true;
	}
}
