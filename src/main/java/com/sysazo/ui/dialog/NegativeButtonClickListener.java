package com.sysazo.ui.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * Negative button: it stays open only if choiceListener returns false from onButtonClick, and
 * otherwise it dismisses.
 */
class NegativeButtonClickListener implements View.OnClickListener {

	final AlertShowListener shower;

	private final AlertDialog dialog;

	NegativeButtonClickListener(AlertShowListener shower, AlertDialog dialog) {
		this.shower = shower;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		boolean dismiss = true;

		if(shower.fragment.choiceListener != null)
			dismiss = shower.fragment.choiceListener.onButtonClick(dialog, DialogInterface.BUTTON_NEGATIVE);

		if(dismiss)
			dialog.dismiss();
	}
}
