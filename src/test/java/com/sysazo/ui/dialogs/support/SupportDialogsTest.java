/*
 * Runs the dialog checks against the support-library SupportAlertDialogs, hosted in a
 * FragmentActivity and shown through its support fragment manager. The SupportActionListener
 * records button, selection and check events, and its onButtonPressed result decides whether the
 * dialog closes; it returns false for the positive button only. shown idles the main looper so the
 * support fragment transaction completes before the latest dialog is taken from Robolectric. The
 * tests cover message, single-choice, multi-choice, inflated-view, wait and list dialogs, matching
 * the platform version.
 */
package com.sysazo.ui.dialogs.support;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SupportDialogsTest {
	private final FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
	private final List<String> events = new ArrayList<>();

	private final SupportAlertDialogFragment.SupportActionListener listener = new SupportAlertDialogFragment.SupportActionListener() {
		public boolean onButtonPressed(AlertDialog dialog, int button) {
			events.add("button " + button);
			// Returning false for BUTTON_POSITIVE (-1) keeps the dialog up; the negative (-2) and
			// neutral (-3) buttons return true and let it close.
			return button != DialogInterface.BUTTON_POSITIVE;
		}

		public void onItemSelected(AlertDialog dialog, int which) { events.add("selected " + which); }

		public void onItemChecked(AlertDialog dialog, int which, boolean isChecked) { events.add("checked " + which + " " + isChecked); }
	};

	private AlertDialog shown() {
		// Support fragments commit on the main looper, so the dialog is only reachable after
		// idling it.
		ShadowLooper.idleMainLooper();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void buttonsReachTheListenerWhichDecidesTheDismissal() {
		// Arguments are title, message, then the positive, negative and neutral labels; zeros
		// leave a button out, as the second call shows.
		SupportAlertDialogs.showWithMessage(activity, android.R.string.dialog_alert_title, "Delete?", android.R.string.ok, android.R.string.cancel, 0, false, listener);
		AlertDialog dialog = shown();
		assertEquals("Delete?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Still showing: the positive press was reported, but the listener refused the dismissal.
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(Arrays.asList("button -1", "button -2"), events);
		// a lone neutral button reaches the listener too
		SupportAlertDialogs.showWithMessage(activity, 0, "Done", 0, 0, android.R.string.ok, true, listener);
		AlertDialog neutral = shown();
		neutral.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		assertFalse(neutral.isShowing());
		assertEquals(Arrays.asList("button -1", "button -2", "button -3"), events);
	}

	@Test
	public void choicesAndInflatedViewsAreHandedOn() {
		SupportAlertDialogs.showSingleChoice(activity, 0, android.R.array.emailAddressTypes, 1, android.R.string.cancel, listener);
		AlertDialog single = shown();
		// The preselected index 1 produces no event; the click on position 2 reports "selected 2".
		single.getListView().performItemClick(null, 2, 2);
		single.dismiss();
		SupportAlertDialogs.showMultiChoice(activity, 0, android.R.array.emailAddressTypes, new boolean[] { false, true, false, false }, android.R.string.ok, listener);
		AlertDialog multi = shown();
		// Row 1 starts checked in the given array, so the click reports "checked 1 false".
		multi.getListView().performItemClick(multi.getListView().getChildAt(1), 1, 1);
		multi.dismiss();
		final View[] inflated = new View[1];
		// The callback gets the view inflated from simple_list_item_1, which is a TextView.
		SupportAlertDialogs.showWithView(activity, 0, android.R.layout.simple_list_item_1, android.R.string.ok, 0, 0, true, listener, view -> inflated[0] = view);
		shown();
		assertTrue(inflated[0] instanceof TextView);
		// Dismissing the two choice dialogs reports nothing to the listener.
		assertEquals(Arrays.asList("selected 2", "checked 1 false"), events);
	}

	@Test
	public void onlyOneWaitDialogIsShown() {
		SupportWaitDialogFragment first = SupportAlertDialogs.showWaitDialog(activity);
		ShadowLooper.idleMainLooper();
		assertNotNull(first);
		assertFalse(first.isCancelable());
		// While the first wait dialog is showing, a second call returns null.
		assertNull(SupportAlertDialogs.showWaitDialog(activity));
	}

	@Test
	public void listDialogShowsItsTitleAndClosesOnOk() {
		ListDialogFragment dialog = ListDialogFragment.newInstance("Files");
		// Shown through the support manager under the tag "list", which the final check looks up.
		dialog.show(activity.getSupportFragmentManager(), "list");
		ShadowLooper.idleMainLooper();
		View view = dialog.getView();
		assertEquals("Files", ((TextView) view.findViewById(com.sysazo.ui.ResourceIds.Id.txtTitle)).getText().toString());
		// listView is read directly; it is set once the fragment's view exists.
		assertNotNull(dialog.listView);
		view.findViewById(com.sysazo.ui.ResourceIds.Id.btnOK).performClick();
		ShadowLooper.idleMainLooper();
		// After OK and one more looper run, the support manager no longer holds a fragment under
		// "list".
		assertNull(activity.getSupportFragmentManager().findFragmentByTag("list"));
	}
}
