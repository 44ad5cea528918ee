/*
 * Handles the save-to-folder dialog: positive reads the folder chosen in the dialog's spinner,
 * stores its id as pendingSaveId and fetches the current YouTube video's snippet; negative
 * finishes the activity.
 */
package com.sysazo.aramoviepro;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Spinner;
import android.widget.Toast;
import com.sysazo.ui.dialogs.sherlock.AlertDialogFragment;

class FolderSelectDialogListener implements AlertDialogFragment.ActionListener {
	final ScreenActivity activity;

	FolderSelectDialogListener(ScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AlertDialog dialog, int position) {
	}

	@Override
	public void onItemChecked(AlertDialog dialog, int position, boolean isChecked) {
	}

	@Override
	public boolean onButtonPressed(AlertDialog dialog, int which) {
		switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				Spinner spinner = dialog.findViewById(R.id.spinner);
				Models.Folder folder = (Models.Folder) spinner.getSelectedItem();
				// With no selection, such as an empty folder list, a toast is shown and false is
				// returned, unlike every other path, which returns true.
				if (folder == null) {
					Toast.makeText(activity, R.string.msg_select_folder, Toast.LENGTH_SHORT).show();
					return false;
				}
				// MovieSaveCallback.onVideoLoaded reads pendingSaveId to choose the folder when it
				// saves.
				activity.pendingSaveId = folder.id;
				activity.showLoading();
				YouTubeClient.VideoItem video = new YouTubeClient.VideoItem();
				video.id = activity.youtubeVideoId;
				YouTubeClient client = new YouTubeClient(activity.getString(R.string.app_name), activity.searchListener);
				client.fetchSnippet(video);
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				activity.finish();
				break;
			default:
				break;
		}
		return true;
	}
}
