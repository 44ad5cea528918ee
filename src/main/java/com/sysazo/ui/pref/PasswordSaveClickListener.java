package com.sysazo.ui.pref;

import android.view.View;

/**
 * With no validator set, Save does nothing and the dialog stays open. Focus moves to the first
 * failing field, and the dialog closes only when all three checks pass.
 */
class PasswordSaveClickListener implements View.OnClickListener {

	final PasswordPreference preference;

	PasswordSaveClickListener(PasswordPreference preference) {
		this.preference = preference;
	}

	@Override
	public void onClick(View v) {
		String edit1 = preference.firstEdit.getText().toString();
		String edit2 = preference.secondEdit.getText().toString();

		if(preference.prefsManager != null) {
			if(!preference.prefsManager.isOldValid(edit1)) {
				preference.firstEdit.requestFocus();
				return;
			}

			if(!preference.prefsManager.isNewValid(edit2)) {
				preference.secondEdit.requestFocus();
				return;
			}

			if(preference.prefsManager.isConfirmValid(edit2))
				preference.getDialog().dismiss();
		}
	}
}
