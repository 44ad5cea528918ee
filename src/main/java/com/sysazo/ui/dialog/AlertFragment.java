/*
 * Builds a Holo-themed AlertDialog inside a DialogFragment from values stored in the arguments
 * Bundle, so the same content can be rebuilt when the fragment is recreated. onCreateDialog picks
 * the body by type (custom view, single-choice list, multi-choice list or message) and adds only
 * the buttons whose resource id is non-zero. Button presses, item taps and view inflation reach
 * the caller through the two listener interfaces kept in protected fields. The package-level click
 * listeners read these fields at event time, and the fields are not part of the Bundle.
 */
package com.sysazo.ui.dialog;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AlertFragment extends DialogFragment {
	/**
	 * Called once per onCreateDialog with the inflated layout, before the dialog is shown.
	 */
	public static interface AlertViewListener {
		public void onViewCreated(View view);
	}

	/**
	 * onButtonClick returns whether the dialog should be dismissed, and which is one of the
	 * DialogInterface BUTTON constants. The two choice callbacks receive the index of the tapped
	 * item.
	 */
	public static interface AlertChoiceListener {
		public boolean onButtonClick(AlertDialog dialog, int which);
		public void onSingleChoice(AlertDialog dialog, int which);
		public void onMultiChoice(AlertDialog dialog, int which, boolean isChecked);
	}

	/**
	 * Any type value other than these falls through to the message branch of onCreateDialog.
	 */
	public static final int TYPE_MESSAGE = 0;
	public static final int TYPE_VIEW = 1;
	public static final int TYPE_SINGLE_CHOICE = 2;
	public static final int TYPE_MULTI_CHOICE = 3;

	protected AlertViewListener viewListener;
	protected AlertChoiceListener choiceListener;

	/**
	 * Every value goes into the arguments Bundle. Listeners are set separately and must be set
	 * again on a recreated fragment.
	 */
	public static AlertFragment newInstance(int titleRes, int type, int res, String msg, int sel, boolean[] multiSel, int positiveRes, int negativeRes, int neutralRes) {
		AlertFragment f = new AlertFragment();
		Bundle args = new Bundle();
		args.putInt("title", titleRes);
		args.putInt("type", type);
		args.putInt("res", res);
		args.putString("msg", msg);
		args.putInt("sel", sel);
		args.putBooleanArray("multiSel", multiSel);
		args.putInt("positive", positiveRes);
		args.putInt("negative", negativeRes);
		args.putInt("neutral", neutralRes);
		f.setArguments(args);
		return f;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		int titleRes = getArguments().getInt("title");
		int type = getArguments().getInt("type");
		int res = getArguments().getInt("res");
		String msg = getArguments().getString("msg");
		int sel = getArguments().getInt("sel");
		boolean[] multiSel = getArguments().getBooleanArray("multiSel");
		int positiveRes = getArguments().getInt("positive");
		int negativeRes = getArguments().getInt("negative");
		int neutralRes = getArguments().getInt("neutral");

		// The wrapper forces the Holo dialog theme whatever the activity's theme is.
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Dialog));

		// A titleRes of 0 leaves the dialog without a title.
		if(titleRes != 0)
			builder.setTitle(titleRes);

		switch(type) {

		case TYPE_VIEW:
			// Inflated with a null parent, so the root view's layout_ attributes are not applied
			// against a container.
			View view = getActivity().getLayoutInflater().inflate(res, null);
			builder.setView(view);

			if(viewListener != null)
				viewListener.onViewCreated(view);
			break;

		case TYPE_SINGLE_CHOICE:
			builder.setSingleChoiceItems(res, sel, new SingleChoiceClickListener(this));
			break;

		case TYPE_MULTI_CHOICE:
			builder.setMultiChoiceItems(res, multiSel, new MultiChoiceClickListener(this));
			break;

		// res takes priority over msg; buildAlertText passes res as 0 so that the string is used.
		default:
			if(res != 0)
				builder.setMessage(res);
			else
				builder.setMessage(msg);
			break;
		}

		// Buttons get null listeners here; onShow replaces their handlers.
		if(positiveRes != 0)
			builder.setPositiveButton(positiveRes, null);

		if(negativeRes != 0)
			builder.setNegativeButton(negativeRes, null);

		if(neutralRes != 0)
			builder.setNeutralButton(neutralRes, null);

		// The dialog is cancelable only when it has neither a positive nor a negative button. For
		// example, a neutral-only dialog (positive 0, negative 0) is cancelable and closes on an
		// outside touch, while any dialog with a positive button is neither.
		builder.setCancelable(positiveRes == 0 && negativeRes == 0);

		AlertDialog dialog = builder.create();

		if(positiveRes == 0 && negativeRes == 0)
			dialog.setCanceledOnTouchOutside(true);
		else
			dialog.setCanceledOnTouchOutside(false);
		// A lone neutral button reaches choiceListener through this listener too.
		dialog.setOnShowListener(new AlertShowListener(this, positiveRes, dialog, negativeRes, neutralRes));

		return dialog;
	}

	public void setViewListener(AlertViewListener l) {
		viewListener = l;
	}

	public void setChoiceListener(AlertChoiceListener l) {
		choiceListener = l;
	}
}
