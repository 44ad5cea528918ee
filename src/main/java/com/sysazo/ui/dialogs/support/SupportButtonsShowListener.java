/*
 * Show listener that runs once the AlertDialog is on screen. It gives each button whose label id
 * is not 0 a handler that consults the fragment's listener before dismissing, in place of the
 * default handling.
 */
package com.sysazo.ui.dialogs.support;

import android.app.AlertDialog;
import android.content.DialogInterface;

class SupportButtonsShowListener implements DialogInterface.OnShowListener {
    /**
     * Kept so the button handlers read fragment.listener at click time, which picks up a listener
     * set after the dialog was built.
     */
    final SupportAlertDialogFragment fragment;

    private final int positive;
    /**
     * The dialog this listener was registered on; its buttons are fetched from this reference
     * rather than from the onShow argument.
     */
    private final AlertDialog dialog;
    private final int negative;
    private final int neutral;


    SupportButtonsShowListener(SupportAlertDialogFragment fragment, int positive, AlertDialog dialog, int negative, int neutral) {
        this.fragment = fragment;

        this.positive = positive;
        this.dialog   = dialog;
        this.negative = negative;
        this.neutral  = neutral;
    }


    @Override
    public void onShow(DialogInterface dialog) {
        // replace the default click handling so the listener can keep the dialog open
        if (positive != 0)
            this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new SupportPositiveButtonListener(this, this.dialog));

        if (negative != 0)
            this.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new SupportNegativeButtonListener(this, this.dialog));

        if (neutral != 0)
            this.dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new SupportNeutralButtonListener(this, this.dialog));
    }
}
