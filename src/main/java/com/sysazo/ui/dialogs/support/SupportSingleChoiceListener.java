/*
 * Forwards the index of each item picked in a single-choice list to the fragment's listener, when
 * one is set.
 */
package com.sysazo.ui.dialogs.support;

import android.app.AlertDialog;
import android.content.DialogInterface;

class SupportSingleChoiceListener implements DialogInterface.OnClickListener {
    final SupportAlertDialogFragment fragment;


    SupportSingleChoiceListener(SupportAlertDialogFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The listener is looked up on each click. The dialog passed in is the AlertDialog built
        // in onCreateDialog, so the cast holds.
        if (fragment.listener != null)
            fragment.listener.onItemSelected((AlertDialog ) dialog, which);
    }
}
