/*
 * Checks PrefsManager, where each key is declared with a type and a default before use. Reads
 * return the default until staged values are committed. The setters chain and only stage values,
 * and commit makes them readable. A key declared as one type refuses a second declaration of
 * another type and throws ClassCastException when read as another type; an empty key is rejected
 * with PrefException ERROR_INVALID_KEY. The last test hosts a PasswordPreference in a
 * PreferenceFragment and checks when its validator runs and when its dialog closes.
 */
package com.sysazo.ui.pref;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {
	/**
	 * Public and static so the framework can instantiate the fragment; it only hosts the
	 * preference screen.
	 */
	public static class Host extends PreferenceFragment {}

	private final PrefsManager prefs = new PrefsManager(RuntimeEnvironment.getApplication());

	@Test
	public void declaredKeysReadTheirDefaultsUntilAValueIsCommitted() throws Exception {
		assertTrue(prefs.declareBoolean("show", true));
		assertTrue(prefs.declareInt("seek", 10));
		assertTrue(prefs.declareString("encoding", "EUC-KR"));
		assertTrue(prefs.readBoolean("show"));
		assertEquals(10, prefs.readInt("seek"));

		// The setters return the manager, so calls chain, and they only stage values; the next
		// read still gives the default 10.
		prefs.setInt("seek", 30).setString("encoding", "UTF-8");
		assertEquals(10, prefs.readInt("seek"));
		prefs.commit();
		assertEquals(30, prefs.readInt("seek"));
		assertEquals("UTF-8", prefs.readString("encoding"));
		// The committed 30 did not replace the declared default, which is still 10.
		assertEquals(10, prefs.getDefaultInt("seek"));
	}

	@Test
	public void declarationsAndTypesAreChecked() throws Exception {
		assertTrue(prefs.declareFloat("size", 1.5f));
		// Redeclaring "size" as a string is refused with false, and the key keeps its float type.
		assertFalse(prefs.declareString("size", "x"));
		try {
			prefs.readString("size");
			fail();
		} catch (ClassCastException e) {
			assertEquals("Type dismatch. Type of 'size' is float.", e.getMessage());
		}
		try {
			// Declaration checks the key itself; the empty key is rejected by throwing, not by
			// returning false.
			prefs.declareInt("", 0);
			fail();
		} catch (PrefsManager.PrefException e) {
			assertEquals(PrefsManager.ERROR_INVALID_KEY, e.getErrorCode());
		}
		// stageDefault returns the manager, so commit chains onto it; the committed value is the
		// declared 1.5.
		prefs.stageDefault("size").commit();
		assertEquals(1.5f, prefs.readFloat("size"), 0);
	}

	@Test
	public void passwordDialogClosesOnlyWhenTheValidatorAgrees() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		Host fragment = new Host();
		// commitNow attaches the fragment at once, so its preference manager is ready on the next
		// line.
		activity.getFragmentManager().beginTransaction().add(fragment, "prefs").commitNow();
		PreferenceScreen screen = fragment.getPreferenceManager().createPreferenceScreen(activity);
		fragment.setPreferenceScreen(screen);
		PasswordPreference preference = new PasswordPreference(activity, null);
		preference.setKey("password");
		preference.setPositiveButtonText(android.R.string.ok);
		preference.setTextResources(android.R.string.ok, android.R.string.cancel);
		screen.addPreference(preference);
		final List<String> checks = new ArrayList<>();
		preference.setValidator(new PasswordPreference.PasswordValidator() {
			public boolean isOldValid(String password) { checks.add("old " + password); return password.equals("1234"); }
			public boolean isNewValid(String password) { checks.add("new " + password); return password.length() >= 4; }
			public boolean isConfirmValid(String password) { checks.add("confirm " + password); return true; }
			public void commit() { checks.add("commit"); }
		});

		// Opens the dialog directly, with no saved state.
		preference.showDialog(null);
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = (AlertDialog) preference.getDialog();
		EditText first = (EditText) dialog.findViewById(com.sysazo.ui.ResourceIds.Id.edit1);
		((EditText) dialog.findViewById(com.sysazo.ui.ResourceIds.Id.edit2)).setText("5678");
		first.setText("0000");
		// isOldValid rejects 0000, so the dialog stays open and no new, confirm or commit checks
		// run.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(dialog.isShowing());
		first.setText("1234");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		// Each press runs the old check; only after it passes do new, confirm and commit run, once
		// each, with 5678 used as both new and confirmed value.
		assertEquals(List.of("old 0000", "old 1234", "new 5678", "confirm 5678", "commit"), checks);
	}
}
