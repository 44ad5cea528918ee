/*
 * Click handler for the OK button of ListDialogFragment that closes the whole fragment through its
 * dismiss.
 */
package com.sysazo.ui.dialogs.support;

import android.view.View;

class OkClickListener implements View.OnClickListener {
    final ListDialogFragment fragment;


    OkClickListener(ListDialogFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View v) {
        // closes the dialog
        fragment.dismiss();
    }
}
