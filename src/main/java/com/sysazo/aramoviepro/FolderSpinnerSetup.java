/*
 * Fills the folder spinner of the select-folder dialog once its view is inflated, so
 * FolderDialogListener can read the chosen folder when OK is pressed.
 */
package com.sysazo.aramoviepro;

import android.view.View;
import android.widget.Spinner;

import com.sysazo.ui.dialogs.sherlock.AlertDialogFragment;

class FolderSpinnerSetup implements AlertDialogFragment.ViewCallback {
    final SearchFragment fragment;
    
    FolderSpinnerSetup(final SearchFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onViewInflated(final View view) {
        // Fills the spinner with the YouTube folders, sorted by name, that addChecked found.
        final Models.Folder[] folders = this.fragment.app.storage.queryFolders(MediaInfo.TYPE_YOUTUBE, "name", true);
        final Spinner spinner = (Spinner)view.findViewById(R.id.spinner);
        // The folders and the activity go to MediaUtils, which binds them to the spinner.
        MediaUtils.setupFolderSpinner(this.fragment.getActivity(), spinner, folders);
    }
}
