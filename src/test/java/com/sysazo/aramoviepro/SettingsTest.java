/*
 * Checks the preference screens under Robolectric, with setup waiting for storage to open first.
 * category builds a SettingsActivity that shows one SettingsFragment for a named category and XML
 * resource. The player test opens settings from ScreenActivity and changes a value. It then
 * delivers the activity result so the player picks the change up.
 */
package com.sysazo.aramoviepro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysazo.Frames;

import host.Host;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private AraMovieApp app;

	@Before
	public void prepare() throws Exception {
		Host.prepare();
		app = (AraMovieApp) RuntimeEnvironment.getApplication();
		assertTrue(Frames.await(() -> app.storage.isOpen()));
	}

	private SettingsFragment category(String category, String resource) {
		Bundle args = new Bundle();
		args.putString("category", category);
		args.putString("resource", resource);
		// The show-fragment extras make the activity open straight into the fragment, which reads
		// its category and resource from the arguments bundle.
		Intent intent = new Intent(app, SettingsActivity.class)
				.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, SettingsFragment.class.getName())
				.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT_ARGUMENTS, args);
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
		// Idling lets the fragment attach before it is read back as the first fragment.
		ShadowLooper.idleMainLooper();
		return (SettingsFragment) activity.getFragmentManager().getFragments().get(0);
	}

	@Test
	public void thePlayerOpensTheSettingsAndTakesTheirChangesBack() throws Exception {
		MediaInfo video = PlayerTest.local("a.mp4", "0");
		ScreenActivity player = Robolectric.buildActivity(ScreenActivity.class, new Intent(app, ScreenActivity.class)
				.putExtra("item_list", new MediaInfo[] { video })).setup().get();
		shadowOf(player).clickMenuItem(R.id.menu_settings);
		Intent settings = shadowOf(player).getNextStartedActivityForResult().intent;
		assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());

		SettingsActivity headers = Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
		// Three headers are listed, with General at index 1.
		assertEquals(3, headers.getListAdapter().getCount());
		assertEquals(app.getString(R.string.pref_header_general), ((PreferenceActivity.Header) headers.getListAdapter().getItem(1)).getTitle(app.getResources()));

		SettingsFragment general = category("pref_category_general", "pref_general");
		ListPreference seek = (ListPreference) general.findPreference(app.getString(R.string.pref_seek));
		// The default seek step stored as a string matches the player's numeric field.
		assertEquals("10000", seek.getValue());
		assertEquals(10000, player.seekStepSec);
		// setValue stores the new value at once, but the player only rereads its settings when the
		// result arrives, as the next two asserts show.
		seek.setValue("30000");
		shadowOf(player).receiveResult(settings, Activity.RESULT_OK, null);
		assertEquals(30000, player.seekStepSec);
	}

	@Test
	public void eachCategoryShowsItsPreferencesWithTheirDefaults() throws Exception {
		SettingsFragment subtitle = category("pref_category_subtitle", "pref_subtitle");
		// single pane: the category heading comes first
		assertEquals(app.getString(R.string.pref_header_subtitle), subtitle.getPreferenceScreen().getPreference(0).getTitle());
		// Subtitle decoding defaults to Auto, and gestures default to on.
		assertEquals("Auto", ((ListPreference) subtitle.findPreference(app.getString(R.string.pref_subtitle_decode))).getValue());
		SettingsFragment gesture = category("pref_category_gesture", "pref_gesture");
		assertTrue(((android.preference.CheckBoxPreference) gesture.findPreference(app.getString(R.string.pref_use_gesture))).isChecked());
		SettingsActivity activity = (SettingsActivity) gesture.getActivity();
		assertEquals(app.getString(R.string.pref_title), activity.getSupportActionBar().getTitle().toString());
		// Only SettingsFragment is accepted as a fragment to show; the platform PreferenceFragment
		// name is refused.
		assertTrue(activity.isValidFragment(SettingsFragment.class.getName()));
		assertFalse(activity.isValidFragment("android.preference.PreferenceFragment"));
	}
}
