/*
 * Forwards a checkbox toggle in a multi-choice AlertDialog to the fragment's choiceListener, with
 * the item index and the new checked state.
 */
package com.sysazo.ui.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;

class MultiChoiceClickListener implements DialogInterface.OnMultiChoiceClickListener {

	final AlertFragment fragment;

	MultiChoiceClickListener(AlertFragment fragment) { this.fragment = fragment; }

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		// The listener is read at click time, so one set after the dialog was built still gets
		// events, and a null listener makes the toggle silent.
		if(fragment.choiceListener != null) {
			fragment.choiceListener.onMultiChoice((AlertDialog)dialog, which, isChecked);
		}
	}
}
