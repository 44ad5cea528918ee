/*
 * Forwards each check or uncheck in a multi-choice list to the fragment's listener, when one is
 * set.
 */
package com.sysazo.ui.dialogs.support;

import android.app.AlertDialog;
import android.content.DialogInterface;

class SupportMultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final SupportAlertDialogFragment fragment;


    SupportMultiChoiceListener(SupportAlertDialogFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // The listener is looked up on each click. The dialog passed in is the AlertDialog built
        // in onCreateDialog, so the cast holds.
        if (fragment.listener != null)
            fragment.listener.onItemChecked((AlertDialog ) dialog, which, isChecked);
    }
}
