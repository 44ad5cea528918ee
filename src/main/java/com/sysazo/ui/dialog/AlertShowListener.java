/*
 * Attaches the dialog's button handlers once the AlertDialog is shown, because the Button views
 * exist only from that point on. It keeps the fragment and the three button ids, and gives each
 * button that is present a click listener. That listener asks fragment.choiceListener before
 * dismissing.
 */
package com.sysazo.ui.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

class AlertShowListener implements DialogInterface.OnShowListener {

	final AlertFragment fragment;

	private final AlertDialog dialog;
	private final int positiveRes;
	private final int neutralRes;
	private final int negativeRes;

	AlertShowListener(AlertFragment fragment, int positiveRes, AlertDialog dialog, int negativeRes, int neutralRes) {
		this.fragment = fragment;
		this.positiveRes = positiveRes;
		this.dialog = dialog;
		this.negativeRes = negativeRes;
		this.neutralRes = neutralRes;
	}

	/**
	 * Replacing each Button's View.OnClickListener takes over from the AlertDialog's own button
	 * handling, so a button press no longer closes the dialog by itself; only the installed
	 * listener calls dismiss.
	 */
	@Override
	public void onShow(DialogInterface dlg) {
		if(positiveRes != 0) {
			Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
			button.setOnClickListener(new PositiveButtonClickListener(this, dialog));
		}

		if(negativeRes != 0) {
			Button button = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
			button.setOnClickListener(new NegativeButtonClickListener(this, dialog));
		}

		if(neutralRes != 0) {
			Button button = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
			button.setOnClickListener(new NeutralButtonClickListener(this, dialog));
		}
	}
}
