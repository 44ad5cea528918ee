package com.sysazo.ui.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * Closes the dialog unless choiceListener.onButtonClick returns false. With no listener set, it
 * always closes.
 */
class PositiveButtonClickListener implements View.OnClickListener {

	final AlertShowListener shower;

	private final AlertDialog dialog;

	PositiveButtonClickListener(AlertShowListener shower, AlertDialog dialog) {
		this.shower = shower;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		boolean dismiss = true;

		if(shower.fragment.choiceListener != null)
			dismiss = shower.fragment.choiceListener.onButtonClick(dialog, DialogInterface.BUTTON_POSITIVE);

		if(dismiss)
			dialog.dismiss();
	}
}
