/*
 * Handles the buttons of the folder dialog that addChecked opens when a YouTube folder list
 * exists. On OK it reads the folder chosen in the spinner, which FolderSpinnerSetup filled. It
 * then passes that folder's id to the fragment's addItems, which stores the videos addChecked kept
 * in selectedItems. Item selection and check callbacks do nothing.
 */
package com.sysazo.aramoviepro;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Spinner;
import android.widget.Toast;

import com.sysazo.ui.dialogs.sherlock.AlertDialogFragment;

class FolderDialogListener implements AlertDialogFragment.ActionListener {
    final SearchFragment fragment;
    
    FolderDialogListener(final SearchFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onItemSelected(final AlertDialog alertDialog, final int which) {
    }
    
    @Override
    public void onItemChecked(final AlertDialog alertDialog, final int which, final boolean isChecked) {
    }
    
    /**
     * OK with no folder selected shows a hint and keeps the dialog
     * open. The returned flag is false only in that case.
     */
    @Override
    public boolean onButtonPressed(final AlertDialog alertDialog, final int which) {
        // Cancel and any other button reach the default branch and dismiss.
        boolean dismiss = true;
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE: {
                final Models.Folder folder = (Models.Folder)((Spinner)alertDialog.findViewById(R.id.spinner)).getSelectedItem();
                if (folder == null) {
                    Toast.makeText(this.fragment.getActivity(), R.string.msg_select_folder, Toast.LENGTH_SHORT).show();
                    dismiss = false;
                    return dismiss;
                }
                // addItems reads selectedItems, so addChecked must have set it before the dialog
                // was shown.
                this.fragment.addItems(folder.id);
                return dismiss;
            }
            default: {
                return dismiss;
            }
        }
    }
}
