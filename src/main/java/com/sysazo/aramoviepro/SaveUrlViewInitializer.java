/*
 * Prepares the save-URL dialog's view after inflation. A non-empty URL prefills the URL field, and
 * the streaming folders from the database fill the folder spinner.
 */
package com.sysazo.aramoviepro;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;

import com.sysazo.aramoviepro.Models.Folder;
import com.sysazo.ui.dialogs.sherlock.AlertDialogFragment;

class SaveUrlViewInitializer implements AlertDialogFragment.ViewCallback {
	private final String url;
	private final VideoDatabase store;
	private final com.actionbarsherlock.app.SherlockFragmentActivity activity;
	
	SaveUrlViewInitializer(String url, VideoDatabase store, com.actionbarsherlock.app.SherlockFragmentActivity activity) {
		this.url = url;
		this.store = store;
		this.activity = activity;
	}

	@Override
	public void onViewInflated(View view) {
		if (!TextUtils.isEmpty(url)) {
			EditText urlTxt = (EditText) view.findViewById(R.id.editUrl);
			urlTxt.setText(url);
		}
    	
    	Folder[] folders = store.queryFolders(MediaInfo.TYPE_STREAM, "name", true);
    	// A null result hides the folder row, and SaveUrlDialogListener reads that row's
    	// visibility to fall back to the default folder.
    	if (folders != null) {
    		Spinner folderSpinner = (Spinner) view.findViewById(R.id.spinner);
    		MediaUtils.setupFolderSpinner(activity, folderSpinner, folders);
    	} else {
			TableRow row = (TableRow) view.findViewById(R.id.tableRow3);
			row.setVisibility(View.GONE);
    	}
	}

}
