/*
 * Validates the two password fields when the save button is pressed, and dismisses the dialog only
 * when all checks pass.
 */
package com.sysazo.ui.pref;

import android.view.View;

class PasswordSaveClickListener implements View.OnClickListener {

	final PasswordPreference preference;

	PasswordSaveClickListener(PasswordPreference preference) {
		this.preference = preference;
	}

	@Override
	public void onClick(View v) {
		String first = preference.firstEdit.getText().toString();
		String second = preference.secondEdit.getText().toString();

		// Without a validator, the button does nothing and the dialog stays open.
		if(preference.validator != null) {
			// The checks run in order and stop at the first failure, moving focus to the field
			// that failed. For example, an invalid first entry focuses firstEdit and the second
			// field is not checked.
			if(!preference.validator.isOldValid(first)) {
				preference.firstEdit.requestFocus();
				return;
			}

			if(!preference.validator.isNewValid(second)) {
				preference.secondEdit.requestFocus();
				return;
			}

			// The confirmation check receives the second field's text. A false result leaves the
			// dialog open without moving focus.
			if(preference.validator.isConfirmValid(second))
				preference.getDialog().dismiss();
		}
	}
}
