package com.sysazo.ui.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Passes a tap on a single-choice row to choiceListener. The dialog stays open, so the listener
 * has to close it.
 */
class SingleChoiceClickListener implements DialogInterface.OnClickListener {

	final com.sysazo.ui.dialog.AlertFragment fragment;

	SingleChoiceClickListener(com.sysazo.ui.dialog.AlertFragment fragment) { this.fragment = fragment; }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(fragment.choiceListener != null) {
			AlertDialog dlg = (AlertDialog)dialog;
			fragment.choiceListener.onSingleChoice(dlg, which);
		}
	}
}
