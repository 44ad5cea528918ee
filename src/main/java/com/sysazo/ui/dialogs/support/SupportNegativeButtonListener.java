/*
 * Click handler for the negative button that lets the fragment's listener decide whether the
 * dialog closes.
 */
package com.sysazo.ui.dialogs.support;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

class SupportNegativeButtonListener implements View.OnClickListener {
    final SupportButtonsShowListener parent;
    private final AlertDialog dialog;


    SupportNegativeButtonListener(SupportButtonsShowListener parent, AlertDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }


    @Override
    public void onClick(View v) {
        // No listener means close. Otherwise a false from onButtonPressed leaves the dialog open,
        // which the builder's own button handling would not permit.
        boolean close = parent.fragment.listener != null ? parent.fragment.listener.onButtonPressed(dialog, DialogInterface.BUTTON_NEGATIVE)
                                                         : true;
        // Dismisses the AlertDialog directly rather than through the fragment.
        if (close)
            dialog.dismiss();
    }
}
