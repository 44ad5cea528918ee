/*
 * Handles the exit dialog's buttons: positive shows loading and fetches the current YouTube
 * video's snippet, with results going to activity.searchListener; negative finishes the activity.
 * Positive and unknown buttons return false, negative returns true.
 */
package com.sysazo.aramoviepro;

import android.app.AlertDialog;
import android.content.DialogInterface;
import com.sysazo.ui.dialogs.sherlock.AlertDialogFragment;

class ExitSaveDialogListener implements AlertDialogFragment.ActionListener {
	final ScreenActivity activity;

	ExitSaveDialogListener(ScreenActivity activity) {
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
			case DialogInterface.BUTTON_POSITIVE:
				activity.showLoading();
				// Only the id is set here; the fetch is expected to supply the remaining fields.
				YouTubeClient.VideoItem video = new YouTubeClient.VideoItem();
				video.id = activity.youtubeVideoId;
				YouTubeClient client = new YouTubeClient(activity.getString(R.string.app_name), activity.searchListener);
				client.fetchSnippet(video);
				return false;
			case DialogInterface.BUTTON_NEGATIVE:
				activity.finish();
				break;
			default: return false;
		}
		return true;
	}
}
