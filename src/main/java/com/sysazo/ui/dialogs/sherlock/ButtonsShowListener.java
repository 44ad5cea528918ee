/*
 * Show listener that runs once the AlertDialog is on screen. For each button whose label id is not
 * 0, it replaces the default click handling with a handler that asks the fragment's listener
 * before dismissing.
 */
package com.sysazo.ui.dialogs.sherlock;

import android.app.AlertDialog;
import android.content.DialogInterface;

class ButtonsShowListener implements DialogInterface.OnShowListener {
    /**
     * Kept so the button handlers read fragment.listener when clicked, picking up a listener set
     * after the dialog was built.
     */
    final AlertDialogFragment fragment;

    private final int positive;
    /**
     * The dialog this listener was registered on; its buttons are fetched from this reference
     * rather than from the onShow argument.
     */
    private final AlertDialog dialog;
    private final int negative;
    private final int neutral;


    ButtonsShowListener(AlertDialogFragment fragment, int positive, AlertDialog dialog, int negative, int neutral) {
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
            this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new PositiveButtonListener(this, this.dialog));

        if (negative != 0)
            this.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new NegativeButtonListener(this, this.dialog));

        if (neutral != 0)
            this.dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new NeutralButtonListener(this, this.dialog));
    }
}
