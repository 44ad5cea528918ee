/*
 * Forwards the index of each item picked in a single-choice list to the fragment's listener, if
 * one is set.
 */
package com.sysazo.ui.dialogs.sherlock;

import android.app.AlertDialog;
import android.content.DialogInterface;

class SingleChoiceListener implements DialogInterface.OnClickListener {
    final AlertDialogFragment fragment;


    SingleChoiceListener(AlertDialogFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The listener is read on every click. The dialog passed in is the AlertDialog built in
        // onCreateDialog, so the cast holds.
        if (fragment.listener != null)
            fragment.listener.onItemSelected((AlertDialog ) dialog, which);
    }
}
