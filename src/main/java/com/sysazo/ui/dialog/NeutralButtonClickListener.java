/*
 * Handles the neutral button of an AlertFragment dialog; the fragment's choiceListener decides
 * whether the press closes the dialog.
 */
package com.sysazo.ui.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

class NeutralButtonClickListener implements View.OnClickListener {

	final AlertShowListener showListener;

	private final AlertDialog dialog;

	NeutralButtonClickListener(AlertShowListener showListener, AlertDialog dialog) {
		this.showListener = showListener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Defaults to dismissing, so with no listener the button simply closes the dialog. A
		// listener that returns false keeps the dialog open, for example after rejecting input.
		boolean dismiss = true;

		if(showListener.fragment.choiceListener != null)
			dismiss = showListener.fragment.choiceListener.onButtonClick(dialog, DialogInterface.BUTTON_NEUTRAL);

		if(dismiss)
			dialog.dismiss();
	}
}
