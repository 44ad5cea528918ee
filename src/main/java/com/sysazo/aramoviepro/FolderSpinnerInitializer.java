/*
 * Fills the folder dialog's view once it is inflated: it puts the activity's current URL into
 * txtUrl and loads the given folders into the spinner. FolderSelectDialogListener later reads the
 * selected Models.Folder from that same spinner id.
 */
package com.sysazo.aramoviepro;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import com.sysazo.ui.dialogs.sherlock.AlertDialogFragment;

class FolderSpinnerInitializer implements AlertDialogFragment.ViewCallback {
	final ScreenActivity activity;
	private final Models.Folder[] folders;

	FolderSpinnerInitializer(ScreenActivity activity, Models.Folder[] folders) {
		this.activity = activity;
		this.folders = folders;
	}

	@Override
	public void onViewInflated(View dialogView) {
		TextView txtUrl = dialogView.findViewById(R.id.txtUrl);
		txtUrl.setText(activity.currentUrl);
		Spinner spinner = dialogView.findViewById(R.id.spinner);
		MediaUtils.setupFolderSpinner(activity, spinner, folders);
	}
}
