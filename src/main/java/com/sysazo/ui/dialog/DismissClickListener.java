/*
 * Closes the given ListDialogFragment when the view it is attached to is clicked.
 */
package com.sysazo.ui.dialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

	final ListDialogFragment dialog;

	DismissClickListener(ListDialogFragment dialog) { this.dialog = dialog; }

	@Override
	public void onClick(View v) { dialog.dismiss(); }
}
