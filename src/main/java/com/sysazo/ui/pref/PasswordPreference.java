/*
 * Preference whose dialog has two labelled text fields and a save button that validates the
 * entries before closing. Setters configure the labels, input type and length limit before the
 * dialog opens. showDialog then looks up the two EditTexts and replaces the positive button's
 * handling with PasswordSaveClickListener, which reads validator and the edits through
 * package-private fields. Whenever the dialog closes, validator.commit runs before the base class
 * handles the result.
 */
package com.sysazo.ui.pref;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sysazo.ui.ResourceIds;

public class PasswordPreference extends DialogPreference {

	PasswordValidator validator;

	/**
	 * Assigned in showDialog, so they refer to live views only while the dialog is open.
	 */
	EditText firstEdit;
	EditText secondEdit;

	/**
	 * An inputType or maxLength of 0 leaves the EditText defaults unchanged.
	 */
	private int text1Res;
	private int text2Res;
	private int inputType;
	private int maxLength;

	public interface PasswordValidator {
		public boolean isOldValid(String password);
		public boolean isNewValid(String password);
		public boolean isConfirmValid(String password);
		public void commit();
	}

	public PasswordPreference(Context context, AttributeSet attrs) {
		super(context, attrs);

		setDialogLayoutResource(ResourceIds.Layout.password_preference);
	}

	public void setValidator(PasswordValidator validator) {
		this.validator = validator;
	}

	public void setInputType(int inputType) { this.inputType = inputType; }

	public void setMaxLength(int maxLength) { this.maxLength = maxLength; }

	/**
	 * Resource ids for the two labels, applied in onBindDialogView.
	 */
	public void setTextResources(int text1, int text2) {
		text1Res = text1;
		text2Res = text2;
	}

	/**
	 * Runs on the dialog's content view before it is shown.
	 */
	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);

		((TextView)view.findViewById(ResourceIds.Id.text1)).setText(text1Res);
		((TextView)view.findViewById(ResourceIds.Id.text2)).setText(text2Res);
	}

	/**
	 * The button and the edits are looked up after super.showDialog, because the dialog and its
	 * views exist only from then on. With the listener replaced, the dialog closes only when
	 * PasswordSaveClickListener dismisses it.
	 */
	@Override
	protected void showDialog(Bundle state) {
		super.showDialog(state);

		AlertDialog d = (AlertDialog)getDialog();
		Button save = d.getButton(DialogInterface.BUTTON_POSITIVE);
		save.setOnClickListener(new PasswordSaveClickListener(this));

		firstEdit = (EditText)d.findViewById(ResourceIds.Id.edit1);
		secondEdit = (EditText)d.findViewById(ResourceIds.Id.edit2);

		if(inputType != 0) {
			firstEdit.setInputType(inputType);
			secondEdit.setInputType(inputType);
		}

		if(maxLength != 0) {
			// One LengthFilter array is shared by both fields, so both get the same limit; for
			// example, maxLength 8 caps each field at 8 characters.
			InputFilter[] filters = { new InputFilter.LengthFilter(maxLength) };
			firstEdit.setFilters(filters);
			secondEdit.setFilters(filters);
		}
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		// commit runs on every close, whether positive or not, and before super so that the
		// validator finishes first.
		if(validator != null)
			validator.commit();

		super.onDialogClosed(positiveResult);
	}
}
