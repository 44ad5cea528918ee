/*
 * Shows Android dialog fragments for an Activity through static helpers. The five alert helpers
 * each pick a dialog type and pass to buildAlert (message from a resource) or buildAlertText
 * (message from a string). Those two create an AlertFragment, attach the listeners and the
 * cancelable flag, and show it under the tag "alert". showWaitDialog shows a separate
 * WaitDialogFragment under the tag "wait", and skips the show when a fragment with that tag is
 * already present. A resource id of 0 means "none" throughout: no title, no message resource, or
 * no button of that kind.
 */
package com.sysazo.ui.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.FragmentManager;
import android.os.Build;

import com.sysazo.ui.dialog.AlertFragment.AlertChoiceListener;
import com.sysazo.ui.dialog.AlertFragment.AlertViewListener;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AlertDialogs {

	/**
	 * The message comes from msgRes. A button id of 0 leaves that button out, and
	 * choiceListener.onButtonClick decides on each press whether the dialog closes.
	 */
	public static AlertFragment showMessage(Activity activity,
									int titleRes, int msgRes,
									int positiveRes, int negativeRes, int neutralRes,
									boolean cancelable, AlertChoiceListener choiceListener) {
		return buildAlert(activity, titleRes, AlertFragment.TYPE_MESSAGE, msgRes, 0, null,
				positiveRes, negativeRes, neutralRes, cancelable, choiceListener, null);
	}

	/**
	 * Same as showMessage but with a literal string, which AlertFragment shows because
	 * buildAlertText forces the resource id to 0.
	 */
	public static AlertFragment showMessageText(Activity activity,
									int titleRes, String msg,
									int positiveRes, int negativeRes, int neutralRes,
									boolean cancelable, AlertChoiceListener choiceListener) {
		return buildAlertText(activity, titleRes, AlertFragment.TYPE_MESSAGE, msg, 0, null,
				positiveRes, negativeRes, neutralRes, cancelable, choiceListener, null);
	}

	/**
	 * viewListener receives the inflated viewRes layout while the dialog is being built, before it
	 * is shown, so it can fill in the views or keep references to them.
	 */
	public static AlertFragment showViewDialog(Activity activity,
									int titleRes, int viewRes,
									int positiveRes, int negativeRes, int neutralRes,
									boolean cancelable, AlertChoiceListener choiceListener,
									AlertViewListener viewListener) {
		return buildAlert(activity, titleRes, AlertFragment.TYPE_VIEW, viewRes, 0, null,
				positiveRes, negativeRes, neutralRes, cancelable, choiceListener, viewListener);
	}

	/**
	 * Only a negative button can appear, and item taps go to onSingleChoice. With negativeRes 0,
	 * an outside touch cancels the dialog; with a negative button it does not.
	 */
	public static AlertFragment showSingleChoice(Activity activity,
									int titleRes, int arrayRes, int select,
									int negativeRes, AlertChoiceListener choiceListener) {
		return buildAlert(activity, titleRes, AlertFragment.TYPE_SINGLE_CHOICE, arrayRes, select, null,
				0, negativeRes, 0, true, choiceListener, null);
	}

	/**
	 * multiSel gives the starting checked state of each item; the single-selection value of -1 is
	 * ignored by the multi-choice branch.
	 */
	public static AlertFragment showMultiChoice(Activity activity,
									int titleRes, int arrayRes, boolean[] multiSel,
									int positiveRes, AlertChoiceListener choiceListener) {
		return buildAlert(activity, titleRes, AlertFragment.TYPE_MULTI_CHOICE, arrayRes, -1, multiSel,
				positiveRes, 0, 0, true, choiceListener, null);
	}

	/**
	 * Returns null instead of a new dialog when a fragment tagged "wait" is already in the
	 * FragmentManager, so callers must check the result before using it.
	 */
	public static WaitDialogFragment showWaitDialog(Activity activity) {
		WaitDialogFragment dialog;

		dialog = WaitDialogFragment.newInstance();
		FragmentManager fm = activity.getFragmentManager();
		if(fm.findFragmentByTag("wait") != null)
			dialog = null;
		else {
			dialog.setCancelable(false);
			dialog.show(fm, "wait");
		}

		return dialog;
	}

	/**
	 * sel is used only for single choice and multiSel only for multi choice. msg is passed as null
	 * so that AlertFragment shows the res message.
	 */
	private static AlertFragment buildAlert(Activity activity, int titleRes, int type, int res, int sel, boolean[] multiSel, int positiveRes,
			int negativeRes, int neutralRes, boolean cancelable, AlertChoiceListener choiceListener, AlertViewListener viewListener) {
		AlertFragment f = AlertFragment.newInstance(titleRes, type, res, null, sel, multiSel, positiveRes, negativeRes, neutralRes);
		f.setChoiceListener(choiceListener);
		f.setViewListener(viewListener);
		f.setCancelable(cancelable);
		f.show(activity.getFragmentManager(), "alert");
		return f;
	}

	/**
	 * Passes res as 0, so AlertFragment falls back to msg for the message body.
	 */
	private static AlertFragment buildAlertText(Activity activity, int titleRes, int type, String msg, int sel, boolean[] multiSel, int positiveRes,
			int negativeRes, int neutralRes, boolean cancelable, AlertChoiceListener choiceListener, AlertViewListener viewListener) {
		AlertFragment f = AlertFragment.newInstance(titleRes, type, 0, msg, sel, multiSel, positiveRes, negativeRes, neutralRes);
		f.setChoiceListener(choiceListener);
		f.setViewListener(viewListener);
		f.setCancelable(cancelable);
		f.show(activity.getFragmentManager(), "alert");
		return f;
	}
}
