package com.sysazo.ui.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * Neutral button: choiceListener's return value decides whether to dismiss. Without a listener the
 * dialog closes.
 */
class NeutralButtonClickListener implements View.OnClickListener {

	final AlertShowListener shower;

	private final AlertDialog dialog;

	NeutralButtonClickListener(AlertShowListener shower, AlertDialog dialog) {
		this.shower = shower;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		boolean dismiss = true;

		if(shower.fragment.choiceListener != null)
			dismiss = shower.fragment.choiceListener.onButtonClick(dialog, DialogInterface.BUTTON_NEUTRAL);

		if(dismiss)
			dialog.dismiss();
	}
}
