/*
 * Forwards each check or uncheck in a multi-choice list to the fragment's listener, if one is set.
 */
package com.sysazo.ui.dialogs.sherlock;

import android.app.AlertDialog;
import android.content.DialogInterface;

class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final AlertDialogFragment fragment;


    MultiChoiceListener(AlertDialogFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // The listener is read on every click. The dialog passed in is the AlertDialog built in
        // onCreateDialog, so the cast holds.
        if (fragment.listener != null)
            fragment.listener.onItemChecked((AlertDialog ) dialog, which, isChecked);
    }
}
