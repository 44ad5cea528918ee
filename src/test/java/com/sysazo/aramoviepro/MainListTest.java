/*
 * Drives MainListActivity and its MovieBrowser fragment across four tabs: local videos, YouTube
 * folders, stream folders and favourites. Three files under Movies feed the local tab, and the
 * other tabs are filled directly through app.storage. The helpers pick a tab's list and its
 * visible inner list, tap or long-press rows, fire action-mode items and press dialog buttons.
 * Each helper idles the main looper, so posted work and dialogs are finished before the checks. A
 * long press starts selection, and every action-mode item goes through an ActionModeCallback built
 * around the browser, which reads its current actionMode and selection.
 */
package com.sysazo.aramoviepro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.sysazo.Frames;
import com.sysazo.ui.widgets.SwitchableListView;

import host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class MainListTest {
	private org.robolectric.android.controller.ActivityController<MainListActivity> controller;
	private MainListActivity activity;
	private MovieBrowser browser;
	private AraMovieApp app;

	@Before
	public void start() throws Exception {
		Host.prepare();
		// The sizes differ on purpose: a.mp4 holds 4 bytes and b.mp4 holds 2, and the size sort
		// below depends on that.
		Host.file("Movies/b.mp4", "bb");
		Host.file("Movies/a.mp4", "aaaa");
		Host.file("Movies/Trip/c.mkv", "c");
		controller = Robolectric.buildActivity(MainListActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
		activity = controller.get();
		app = (AraMovieApp) activity.getApplication();
		// Every test waits for storage to open before it runs any query or insert.
		assertTrue(Frames.await(() -> app.storage.isOpen()));
		ShadowLooper.idleMainLooper();
		browser = activity.mainFragment;
	}

	private SwitchableListView list(int tab) {
		browser.tabHost.setCurrentTab(tab);
		// Index 0 is local, 1 is YouTube and 2 is streams. Favourites, tab 3, have no entry here
		// and are reached through tabHost directly.
		return (SwitchableListView) browser.getView().findViewById(new int[] { R.id.lstLocal, R.id.lstYouTube, R.id.lstStream }[tab]);
	}

	private ListView visible(SwitchableListView view) {
		// Each SwitchableListView has a main list of folders and a sub list of one folder's items,
		// and only the visible one takes taps.
		return (ListView) view.findViewById(view.isMainVisible() ? R.id.lstMain : R.id.lstSub);
	}

	private void tap(ListView list, int position) {
		ShadowLooper.idleMainLooper();
		list.performItemClick(list.getChildAt(position), position, position);
		// Frames.run is given the activity after each tap, so the folder switch or the player
		// start is done before the checks.
		Frames.run(activity, 1000);
	}

	private void longPress(ListView list, int position) {
		ShadowLooper.idleMainLooper();
		// The long-click listener is called directly, then the looper is idled so the action mode
		// it starts is in place.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, position);
		ShadowLooper.idleMainLooper();
	}

	private AlertDialog dialog() {
		ShadowLooper.idleMainLooper();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private String titles(ArrayAdapter<?> adapter) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			// MediaInfo.path carries the row's display title for folders and videos alike.
			out.append(out.length() > 0 ? "," : "").append(((MediaInfo) adapter.getItem(i)).path);
		}
		return out.toString();
	}

	@Test
	public void theLicenceCheckRefusesAndClosesTheScreen() {
		// Here the licence check is expected to fail, show a toast and close the screen; the other
		// tests go on using the activity anyway.
		assertEquals(activity.getString(R.string.msg_license_failed), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void localFoldersOpenIntoTheirVideosWhichPlayWithTheFolder() {
		SwitchableListView local = list(0);
		// The local tab lists the folder holding a.mp4 and b.mp4 as /, followed by Trip for c.mkv.
		assertEquals("/,Trip", titles(local.getAdapter()));
		tap(visible(local), 0);
		assertFalse(local.isMainVisible());
		assertEquals("a,b", titles(local.getAdapter()));

		shadowOf(activity).clickMenuItem(R.id.menu_order);
		// menu_order reverses the direction, turning the name order a,b into b,a.
		assertEquals("b,a", titles(local.getAdapter()));
		browser.showSortOptions();
		// The sort dialog's item positions are the sort constants themselves, so the position
		// alone picks the order.
		dialog().getListView().performItemClick(null, VideoLibraryQuery.SORT_BY_SIZE, 0);
		// Slot 0 of sortOrders belongs to the local tab.
		assertEquals(VideoLibraryQuery.SORT_BY_SIZE, browser.sortOrders[0]);
		// The size order puts the 4-byte a before the 2-byte b under the direction now in effect.
		assertEquals("a,b", titles(local.getAdapter()));

		tap(visible(local), 1);
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(ScreenActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(1, play.getIntExtra("index", -1));
		assertEquals(1, play.getIntExtra("from", -1));
		// The player gets the whole folder of two items, with index 1 for the tapped row and from
		// 1 for a folder list.
		assertEquals(2, play.getParcelableArrayExtra("item_list").length);
	}

	private void action(int id) {
		// A new callback is made for each action. It acts on browser.actionMode, so selection mode
		// must already be on.
		new ActionModeCallback(browser).onActionItemClicked(browser.actionMode, browser.getActionMenu().findItem(id));
		ShadowLooper.idleMainLooper();
	}

	private void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void streamFoldersAreCreatedRenamedOpenedAndDeleted() {
		SwitchableListView streams = list(2);
		// The streams tab is not read-only, so creating and renaming folders are allowed.
		assertFalse(browser.isReadOnly());
		shadowOf(activity).clickMenuItem(R.id.menu_new_folder);
		AlertDialog create = dialog();
		((EditText) create.findViewById(R.id.editName)).setText("News");
		press(create, DialogInterface.BUTTON_POSITIVE);
		assertEquals("News", titles(streams.getAdapter()));
		// Folder rows carry the folder's row id in MediaInfo.id as a string, and the stream is
		// stored into that folder with type 1.
		long folder = Long.parseLong(((MediaInfo) streams.getAdapter().getItem(0)).id);
		app.storage.insertVideo("http://host/live.m3u8", "Live", 1, 0, "", "0", "", folder);

		longPress(visible(streams), 0);
		assertTrue(browser.isSelectionMode());
		action(R.id.menu_rename);
		AlertDialog rename = dialog();
		((EditText) rename.findViewById(R.id.editName)).setText("World news");
		press(rename, DialogInterface.BUTTON_POSITIVE);
		assertEquals("World news", titles(streams.getAdapter()));
		// A finished rename also ends selection mode.
		assertFalse(browser.isSelectionMode());

		tap(visible(streams), 0);
		assertEquals("Live", titles(streams.getAdapter()));
		// inside a folder Rename retitles the checked videos
		longPress(visible(streams), 0);
		action(R.id.menu_rename);
		AlertDialog retitle = dialog();
		press(retitle, DialogInterface.BUTTON_POSITIVE);
		// An empty title is refused with a toast and the dialog stays open, so the same dialog is
		// filled in and pressed again.
		assertEquals(activity.getString(R.string.msg_input_title), ShadowToast.getTextOfLatestToast());
		((EditText) retitle.findViewById(R.id.editName)).setText("Live TV");
		press(retitle, DialogInterface.BUTTON_POSITIVE);
		assertEquals("Live TV", titles(streams.getAdapter()));
		// Retitling the videos leaves the folder's own name untouched.
		assertEquals("World news", app.storage.queryFolders(1, "name", true)[0].name);
		assertFalse(browser.isSelectionMode());
		tap(visible(streams), 0);
		Intent play = shadowOf(activity).getNextStartedActivity();
		MediaInfo item = (MediaInfo) play.getParcelableArrayExtra("item_list")[0];
		// For stored streams, MediaInfo.title holds the address and type 1 marks a stream.
		assertEquals("http://host/live.m3u8", item.title);
		assertEquals(1, item.type);
		// inside a folder delete only takes the videos out of the favourites, with no question
		app.storage.setVideoFavorite(Long.parseLong(item.id), true);
		longPress(visible(streams), 0);
		action(R.id.menu_delete);
		// The latest dialog may still be the earlier rename one, so the check fails only if some
		// dialog is showing.
		assertFalse(dialog() != null && dialog().isShowing());
		assertNull(app.storage.queryFavoriteVideos("fav_seq", true));
		// The mode is finished by hand so the main list can start a new selection.
		browser.actionMode.finish();

		streams.showMainList();
		Frames.run(activity, 1000);
		longPress(visible(streams), 0);
		action(R.id.menu_delete);
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("", titles(streams.getAdapter()));
		// Deleting the folder after confirming also removes its videos, so the address no longer
		// has a row.
		assertEquals(0, app.storage.findVideoIdByUri("http://host/live.m3u8"));
	}

	@Test
	public void selectedVideosBecomeFavouritesAndAreRemovedAgain() {
		SwitchableListView local = list(0);
		tap(visible(local), 0);
		longPress(visible(local), 0);
		action(R.id.menu_select_all);
		assertEquals(2, browser.getSelectedCount());
		// Both selected videos are marked as favourites.
		action(R.id.menu_favorite);

		// a tab change ends the selection and shows the new tab
		browser.tabHost.setCurrentTab(3);
		assertFalse(browser.isSelectionMode());
		ListView favorites = (ListView) browser.getView().findViewById(R.id.lstFavorite);
		// browser.listAdapter backs the favourites list, which now holds both videos.
		assertEquals("a,b", titles(browser.listAdapter));
		tap(favorites, 1);
		Intent play = shadowOf(activity).getNextStartedActivity();
		// from 2 marks a start from the favourites, where folder lists use 1.
		assertEquals(2, play.getIntExtra("from", -1));

		longPress(favorites, 0);
		action(R.id.menu_cancel);
		// menu_cancel drops a from the favourites and leaves b.
		assertEquals("b", titles(browser.listAdapter));
	}

	@Test
	public void theSelectionMenuFollowsTheTabAndDeviceVideosAreDeletedOnlyWhenConfirmed() {
		SwitchableListView local = list(0);
		tap(visible(local), 0);
		longPress(visible(local), 1);
		// With one device video selected, Info is offered and Rename is not.
		assertTrue(browser.getActionMenu().findItem(R.id.menu_info).isVisible());
		assertFalse(browser.getActionMenu().findItem(R.id.menu_rename).isVisible());
		tap(visible(local), 0);
		// Checking a second row hides Info, which shows only while one row is selected.
		assertFalse(browser.getActionMenu().findItem(R.id.menu_info).isVisible());

		action(R.id.menu_delete);
		press(dialog(), DialogInterface.BUTTON_NEGATIVE);
		// Cancelling the confirmation leaves both videos in the device list.
		assertEquals("a,b", titles(local.getAdapter()));
		tap(visible(local), 0);
		tap(visible(local), 1);
		// saved clips whose row ids equal the media store ids stay; the device videos' own rows go
		long clips = app.storage.insertFolder(2, "Clips");
		for (int i = 0; i < 4; i++) {
			app.storage.insertVideo("v" + i, "V" + i, 2, 0, "", "yt" + i, "", clips);
		}
		// One device video is also a favourite, so the delete must clear it from the favourites as
		// well.
		browser.markAsFavorite(new MediaInfo[] { (MediaInfo) local.getAdapter().getItem(1) });
		action(R.id.menu_delete);
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		// The list is empty afterwards, so the delete covered both device videos.
		assertEquals("", titles(local.getAdapter()));
		// The media library no longer finds a by its title.
		assertNull(app.videoLibrary.searchByTitle("a"));
		assertEquals(4, app.storage.queryVideosByFolder(clips, "sequence", true).length);
		assertNull(app.storage.queryFavoriteVideos("fav_seq", true));

		// on the favourites only removing is offered
		browser.actionMode.finish();
		browser.tabHost.setCurrentTab(3);
		browser.enterSelectionMode();
		// onPrepareActionMode is run by hand so the menu is updated for the favourites tab.
		new ActionModeCallback(browser).onPrepareActionMode(browser.actionMode, browser.getActionMenu());
		assertTrue(browser.getActionMenu().findItem(R.id.menu_cancel).isVisible());
		assertFalse(browser.getActionMenu().findItem(R.id.menu_delete).isVisible());
	}

	@Test
	public void folderNamesMustBeGivenNewAndChanged() {
		list(1);
		app.storage.insertFolder(2, "Music");
		browser.createNewFolder();
		AlertDialog create = dialog();
		press(create, DialogInterface.BUTTON_POSITIVE);
		// An empty name is refused first, then the name of an existing folder; both refusals keep
		// the dialog open.
		assertEquals(activity.getString(R.string.msg_input_folder_name), ShadowToast.getTextOfLatestToast());
		((EditText) create.findViewById(R.id.editName)).setText("Music");
		press(create, DialogInterface.BUTTON_POSITIVE);
		assertEquals(activity.getString(R.string.msg_error_folder_exist), ShadowToast.getTextOfLatestToast());
		assertTrue(create.isShowing());

		browser.refresh();
		SwitchableListView youtube = list(1);
		// The long-pressed row is the Music folder, so entering Music again is refused as an
		// unchanged name.
		longPress(visible(youtube), 0);
		browser.selectedItems = null;
		browser.showRenameDialog();
		AlertDialog rename = dialog();
		((EditText) rename.findViewById(R.id.editName)).setText("Music");
		press(rename, DialogInterface.BUTTON_POSITIVE);
		assertEquals(activity.getString(R.string.msg_folder_name_same), ShadowToast.getTextOfLatestToast());
		assertTrue(rename.isShowing());
	}

	@Test
	public void eachTabKeepsItsOwnSortOrder() {
		list(2);
		browser.showSortOptions();
		assertEquals(View.GONE, dialog().getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		dialog().getListView().performItemClick(null, VideoLibraryQuery.SORT_BY_DATE, 0);
		list(0);
		// Sorting the streams tab by date leaves the local tab's slot at SORT_NONE, while slot 2
		// keeps the date order. The sort dialog has no negative button, so picking an item is how
		// a choice is made.
		assertEquals(VideoLibraryQuery.SORT_NONE, browser.sortOrders[browser.currentSortSlot()]);
		assertEquals(VideoLibraryQuery.SORT_BY_DATE, browser.sortOrders[2]);
	}

	private AlertDialog saveUrlDialog(String title, String url) {
		list(2);
		// On the streams tab, Add opens the title and address dialog. The dialog is returned so
		// callers can see whether a refusal kept it open.
		shadowOf(activity).clickMenuItem(R.id.menu_add);
		AlertDialog save = dialog();
		((EditText) save.findViewById(R.id.editTitle)).setText(title);
		((EditText) save.findViewById(R.id.editUrl)).setText(url);
		press(save, DialogInterface.BUTTON_POSITIVE);
		return save;
	}

	@Test
	public void aStreamUrlIsSavedFromTheMenu() {
		AlertDialog save = saveUrlDialog("Radio", "http://host/radio.mp3");
		assertFalse(save.isShowing());
		long id = app.storage.findVideoIdByUri("http://host/radio.mp3");
		// With no stream folder yet, the stream goes into the default folder, which then appears
		// in the list; itemCount holds the folder id.
		assertEquals(activity.getString(R.string.default_folder), app.storage.getFolder(new MediaInfo(app.storage.getVideo(id)).itemCount).name);
		assertEquals(activity.getString(R.string.default_folder), titles(list(2).getAdapter()));

		// with a folder the dialog offers it; a duplicate address is refused
		assertTrue(saveUrlDialog("Again", "http://host/radio.mp3").isShowing());
		assertEquals(activity.getString(R.string.msg_url_already_saved), ShadowToast.getTextOfLatestToast());
		assertTrue(saveUrlDialog("", "http://host/b").isShowing());
		assertEquals(activity.getString(R.string.msg_input_title), ShadowToast.getTextOfLatestToast());
		assertTrue(saveUrlDialog("B", "").isShowing());
		assertEquals(activity.getString(R.string.msg_input_url), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theAddItemOfTheYouTubeListOpensTheSearch() {
		list(1);
		shadowOf(activity).clickMenuItem(R.id.menu_add);
		ShadowLooper.idleMainLooper();
		SearchFragment search = (SearchFragment) activity.getSupportFragmentManager().findFragmentById(R.id.listFrame);
		// On the YouTube tab, Add swaps a SearchFragment into listFrame instead of opening a
		// dialog.
		assertNotNull(search);
	}

	@Test
	public void refreshScansAndStorageEventsAreReported() throws Exception {
		shadowOf(activity).clickMenuItem(R.id.menu_refresh);
		assertEquals(activity.getString(R.string.msg_mediascanner_started), ShadowToast.getTextOfLatestToast());
		// Refresh asks the media scanner to scan the external storage root.
		assertTrue(org.robolectric.shadows.ShadowMediaScannerConnection.getSavedPaths().contains(
				android.os.Environment.getExternalStorageDirectory().getAbsolutePath()));
		Host.file("Movies/New/d.mp4", "d");
		// The completion callback is fired by hand. The file made just before it shows up as the
		// New folder, between / and Trip.
		new ScanCompletedListener(activity).onScanCompleted("/", null);
		ShadowLooper.idleMainLooper();
		assertEquals(activity.getString(R.string.msg_mediascanner_finished), ShadowToast.getTextOfLatestToast());
		assertEquals("/,New,Trip", titles(list(0).getAdapter()));

		activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_REMOVED, Uri.parse("file:///sdcard")));
		ShadowLooper.idleMainLooper();
		assertEquals(activity.getString(R.string.msg_sdcard_removed), ShadowToast.getTextOfLatestToast());
		activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///sdcard")));
		ShadowLooper.idleMainLooper();
		assertEquals(activity.getString(R.string.msg_sdcard_mounted), ShadowToast.getTextOfLatestToast());
		// The app's own database-error broadcast closes the screen.
		activity.sendBroadcast(new Intent("com.sysazo.aramoviepro.action_dberror"));
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theLatestPlayedInfoIsOfferedUntilDeleted() throws Exception {
		com.actionbarsherlock.internal.view.menu.MenuBuilder menu = new com.actionbarsherlock.internal.view.menu.MenuBuilder(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onPrepareOptionsMenu(menu);
		// A fresh menu hides the delete item while no latest played file is recorded.
		assertFalse(menu.findItem(R.id.menu_delete_latestinfo).isVisible());
		long folder = app.storage.insertFolder(1, "Streams");
		long id = app.storage.insertVideo("http://host/a", "A", 1, 0, "", "0", "", folder);
		// These two preferences record the latest played row and the list it came from, the same
		// values the player writes on back.
		app.prefs.setInt("latestfile_id", (int) id).setInt("latestfile_from", 1).commit();
		// back from the player: the bar and the menu item show
		controller.pause().stop().restart().start().resume();
		ShadowLooper.idleMainLooper();
		// the window's own options menu, which the action bar shows
		Object panel = ReflectionHelpers.callInstanceMethod(activity.getWindow(), "getPanelState",
				ClassParameter.from(int.class, android.view.Window.FEATURE_OPTIONS_PANEL), ClassParameter.from(boolean.class, false));
		android.view.Menu shown = ReflectionHelpers.getField(panel, "menu");
		assertTrue(shown.findItem(R.id.menu_delete_latestinfo).isVisible());
		View latest = browser.getView().findViewById(R.id.txtLatest);
		assertEquals(View.VISIBLE, latest.getVisibility());
		latest.performClick();
		// Tapping the latest bar plays the recorded stream, whose address is in MediaInfo.title.
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals("http://host/a", ((MediaInfo) play.getParcelableArrayExtra("item_list")[0]).title);

		shadowOf(activity).clickMenuItem(R.id.menu_delete_latestinfo);
		// Deleting clears latestfile_id to 0 and hides the bar.
		assertEquals(0, app.prefs.readInt("latestfile_id"));
		assertEquals(View.GONE, latest.getVisibility());
	}
}
