/*
 * Exercises the search screen of the main list under Robolectric. Local mode searches three video
 * files that Host places under Movies, and YouTube mode queries the data service Host provides.
 * Each test reaches the fragment through open, which replaces the shared search field, so open
 * must come first. It then submits text with query and drives the selection menu with action. The
 * YouTube helpers wait for the client's busy flag to clear because its results arrive after the
 * call returns.
 */
package com.sysazo.aramoviepro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.sysazo.Frames;

import host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	private MainListActivity activity;
	private AraMovieApp app;
	private SearchFragment search;

	@Before
	public void start() throws Exception {
		// Two of the three names contain "rain" in different case, one of them inside a subfolder,
		// which the local test relies on.
		Host.prepare();
		Host.file("Movies/Rainy day.mp4", "r");
		Host.file("Movies/Trip/Rain walk.mkv", "w");
		Host.file("Movies/Sunny.mp4", "s");
		activity = Robolectric.buildActivity(MainListActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		app = (AraMovieApp) activity.getApplication();
		// The tests below read storage and insert folders, so setup blocks until storage reports
		// it is open.
		assertTrue(Frames.await(() -> app.storage.isOpen()));
	}

	private void open(int tab, int menu) {
		// Tab 0 with the search item gives local mode and tab 1 with the add item gives YouTube
		// mode, as the tests assert.
		activity.mainFragment.tabHost.setCurrentTab(tab);
		shadowOf(activity).clickMenuItem(menu);
		// Idling lets the fragment transaction run before the fragment is looked up in listFrame.
		ShadowLooper.idleMainLooper();
		search = (SearchFragment) activity.getSupportFragmentManager().findFragmentById(R.id.listFrame);
	}

	private void query(String text) {
		// Passing true submits the query, which starts the search; idling runs the work it posts.
		search.searchView.setQuery(text, true);
		ShadowLooper.idleMainLooper();
	}

	private void action(int id) {
		// Calls the fragment's action-mode callback directly with an item from its current menu,
		// so an action mode must already be active, as it is after a search or a checked row.
		new SearchActionModeCallback(search).onActionItemClicked(search.actionMode, search.actionMode.getMenu().findItem(id));
		ShadowLooper.idleMainLooper();
	}

	private void youTube(String text) {
		open(1, R.id.menu_add);
		assertEquals(SearchFragment.MODE_YOUTUBE, search.mode);
		query(text);
		assertTrue(Frames.await(() -> !search.youTubeSearch.busy));
	}

	private void check(int position) {
		// A null view is accepted, the position doubles as the row id, and each click toggles that
		// row's check.
		search.youTubeList.performItemClick(null, position, position);
	}

	@Test
	public void localTitlesAreFoundCheckedAndPlayed() {
		open(0, R.id.menu_search);
		assertEquals(SearchFragment.MODE_LOCAL, search.mode);
		query("RAIN");
		// The upper-case query matches both rain files, including the one under Trip, so matching
		// ignores case and folders.
		assertEquals(2, search.localAdapter.getCount());
		// The path field holds the bare title, without folder or extension.
		assertEquals("Rainy day", search.localAdapter.getItem(0).path);
		// With nothing checked, play only shows a toast.
		action(R.id.menu_play);
		assertEquals(activity.getString(R.string.msg_select_play_files), ShadowToast.getTextOfLatestToast());
		action(R.id.menu_select_all);
		action(R.id.menu_play);
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(2, play.getParcelableArrayExtra("item_list").length);
		assertEquals(4, play.getIntExtra("from", -1));

		search.searchView.setQuery("", false);
		search.getView().findViewById(R.id.imgSearch).performClick();
		assertEquals(activity.getString(R.string.msg_enter_keyword), ShadowToast.getTextOfLatestToast());
		query("snow");
		assertEquals(activity.getString(R.string.msg_no_result), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void youTubeResultsPageOnAtTheEndAndArePlayedOrAdded() {
		youTube("rain");
		assertEquals(50, search.youTubeAdapter.getCount());
		assertEquals("P50", search.nextPageToken);
		// the list's end asks for the next page once
		search.youTubeList.setSelection(49);
		ShadowLooper.idleMainLooper();
		// The second page adds 3 rows to the first 50, and the null token means no further page
		// will be requested.
		assertTrue(Frames.await(() -> search.youTubeAdapter.getCount() == 53));
		assertNull(search.nextPageToken);

		// Rows 0 and 52 come from different pages, so the selection spans both loads.
		check(0);
		check(52);
		action(R.id.menu_play);
		Intent play = shadowOf(activity).getNextStartedActivity();
		MediaInfo first = (MediaInfo) play.getParcelableArrayExtra("item_list")[0];
		assertEquals(first.title, first.key);
		assertEquals(2, first.type);

		// no folder yet: the default one is made
		action(R.id.menu_add);
		assertEquals(String.format(activity.getString(R.string.msg_items_added), 2), ShadowToast.getTextOfLatestToast());
		// Folders are queried with the same type 2 that the YouTube items carry.
		Models.Folder[] folders = app.storage.queryFolders(2, "name", true);
		assertEquals(activity.getString(R.string.default_folder), folders[0].name);
		assertEquals(2, folders[0].count);
	}

	@Test
	public void addingAsksForTheFolderAndSkipsStoredVideos() {
		// An existing folder makes add ask which folder to use instead of creating the default
		// one.
		long other = app.storage.insertFolder(2, "Other");
		youTube("seoul");
		assertEquals(2, search.youTubeAdapter.getCount());
		check(0);
		action(R.id.menu_add);
		AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
		choose.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(1, app.storage.getFolder(other).count);

		// Row 0 stays checked, so this add offers two videos but stores only the one not yet in
		// the folder.
		check(1);
		action(R.id.menu_add);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(String.format(activity.getString(R.string.msg_items_added), 1), ShadowToast.getTextOfLatestToast());
		assertEquals(2, app.storage.getFolder(other).count);

		// Cancel clears the checks, so the next add has nothing to add.
		action(R.id.menu_cancel);
		action(R.id.menu_add);
		assertEquals(activity.getString(R.string.msg_select_add_files), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theClientsErrorsReachTheSearch() throws Exception {
		youTube("nothing matches this");
		assertEquals(0, search.youTubeAdapter.getCount());
		assertNull(search.nextPageToken);
		// Reaching the end of an empty list with no token starts no page load.
		search.youTubeList.setSelection(0);
		ShadowLooper.idleMainLooper();
		assertFalse(search.youTubeSearch.busy);

		// A search that starts returns true; a second search while it runs is refused, and so is a
		// next-page request made meanwhile.
		assertTrue(search.youTubeSearch.search("rain"));
		assertFalse(search.youTubeSearch.search("rain"));
		assertFalse(search.youTubeSearch.searchNextPage(""));
		assertTrue(Frames.await(() -> !search.youTubeSearch.busy));

		// The client reads this root address when it is built, so a new client is created after
		// setting it. The test expects requests to this local port to fail and surface as the
		// error toast.
		System.setProperty(YouTubeClient.ROOT_URL_SETTING, "http://127.0.0.1:9/");
		try {
			search.youTubeSearch = new YouTubeClient("test", new SearchResultCallback(search));
			query("rain");
			assertTrue(Frames.await(() -> !search.youTubeSearch.busy));
			assertEquals(activity.getString(R.string.msg_error_youtube), ShadowToast.getTextOfLatestToast());
		} finally {
			// Restarts the data service so the tests that follow get working YouTube results.
			Host.startDataApi();
		}
	}
}
