/*
 * Forwards a tap on a single-choice list item to the fragment's choiceListener with the item
 * index.
 */
package com.sysazo.ui.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;

class SingleChoiceClickListener implements DialogInterface.OnClickListener {

	final AlertFragment fragment;

	SingleChoiceClickListener(AlertFragment fragment) { this.fragment = fragment; }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Nothing here dismisses the dialog, so it stays open after a selection unless the
		// listener closes it. A null listener makes the tap silent.
		if(fragment.choiceListener != null) {
			fragment.choiceListener.onSingleChoice((AlertDialog)dialog, which);
		}
	}
}
