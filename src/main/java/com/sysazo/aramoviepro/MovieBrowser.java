/*
 * Fragment behind the main video list, with four tabs. onCreateView gives tabs 0 to 2 a
 * SwitchableListView each, with a folder adapter and a SubListAdapter for a folder's videos; tab 3
 * gets a plain ListView. Every listener object receives this fragment and calls back into its
 * package-level methods. refresh runs from onResume, after scans and at the end of the dialog
 * walks, and rebuilds only the current tab through loadTab. Fields such as currentTabIndex,
 * selectedPaths, sortOrders, selectedItems and currentIndex carry state between those listeners,
 * dialogs and this class.
 */
package com.sysazo.aramoviepro;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.sysazo.ui.dialogs.sherlock.AlertDialogs;
import com.sysazo.ui.pref.PrefsManager;
import com.sysazo.ui.widgets.SwitchableListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * The main list: four tabs, the device's video folders (0), the YouTube folders (1) and the stream
 * folders (2) of the app database, each opening into its videos, and the favourites (3). A bar
 * above the tabs offers the latest played video. A long press starts the selection mode.
 */
public class MovieBrowser extends com.actionbarsherlock.app.SherlockFragment {
	/** Database order columns for the sort choices none, title, size and date. */
	private static final String[] DB_ORDERS = { "sequence", "title", "size", "insert_date" };

	/**
	 * Set in onCreateView, so it is null until the view exists; refresh guards on tabHost for the
	 * same reason.
	 */
	AraMovieApp app;
	Handler handler;

	TabHost tabHost;
	HorizontalScrollView tabScrollView;
	int tabWidth;
	/**
	 * Tab 0 to 3. Only values below folderLists.length index folderLists; tab 3 always goes to
	 * listAdapter instead.
	 */
	int currentTabIndex;
	/**
	 * One SwitchableListView per folder tab. The favourites tab has none, so each access first
	 * rules out tab 3 (isMainVisible, getCurrentAdapter, reloadFolderLevel, or loadTab's early
	 * return).
	 */
	private SwitchableListView[] folderLists = new SwitchableListView[3];
	/**
	 * Adapter of the favourites list, which is the only tab without a sub list.
	 */
	MediaInfoAdapter listAdapter;
	private TextView latestView;

	/** Per tab: the id of the folder opened in its sub list. rootPath is tab 0's folder path. */
	String[] selectedPaths = new String[3];
	String rootPath;
	TabState folderTabState = new TabState();
	/**
	 * True while the folder list shows. loadTab and openSubList keep it in step with folderLevel:
	 * rootOnly true means level 0, false means level 1.
	 */
	boolean rootOnly = true;
	int folderLevel;

	/** Sort choice per tab (VideoLibraryQuery's SORT_ values) and the shared direction. */
	int[] sortOrders = new int[4];
	/**
	 * One direction for all four tabs. The device tab reverses the fetched arrays itself, while
	 * the database tabs pass the flag to their queries.
	 */
	private boolean ascending = true;

	/**
	 * isSelectionMode treats any non-null value as selection mode being on.
	 */
	ActionMode actionMode;
	/**
	 * The adapter whose items' selected flags getCheckedItems and setAllSelected read and write.
	 * While it is null, nothing counts as checked.
	 */
	ArrayAdapter<MediaInfo> activeAdapter;
	boolean allSelected;
	/** The checked items that a delete, rename or folder delete walks through, at currentIndex. */
	MediaInfo[] selectedItems;
	/**
	 * Position in selectedItems of the item the current dialog walk is at. showDeleteDialog and
	 * RenameVideoDialogListener advance it.
	 */
	int currentIndex;

	/** The latest played video, played by the bar with the list of its source type. */
	MediaInfo selectedItem;
	/**
	 * Read from the "latestfile_from" preference, and only when the latest video is found in the
	 * database.
	 */
	int sourceType;

	public static MovieBrowser newInstance() {
		return new MovieBrowser();
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/** Tells whether the current tab's list is switched to a folder's videos. */
	class TabState {
		/**
		 * False whenever isMainVisible is true. That includes the favourites tab and the time
		 * before the view exists, since neither has a sub list.
		 */
		boolean isSwitched() {
			return !isMainVisible();
		}
	}

	/** The adapter of a folder's videos, the sub list of tabs 0 to 2. */
	static class SubListAdapter extends MediaInfoAdapter {
		/**
		 * Same row layout as the folder adapter. The separate type makes openSubList accept only
		 * the sub-list adapter.
		 */
		SubListAdapter(MovieBrowser host, Activity activity) {
			super(host, activity, R.layout.list_item_file, activity);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Activity activity = getActivity();
		// The cast requires the application class to be AraMovieApp.
		app = (AraMovieApp) activity.getApplication();
		View view = inflater.inflate(R.layout.fragment_movie_browser, container, false);

		latestView = (TextView) view.findViewById(R.id.txtLatest);
		latestView.setOnClickListener(new PlayClickListener(this));

		tabScrollView = (HorizontalScrollView) view.findViewById(R.id.tabScroll);
		tabScrollView.setOnTouchListener(new TouchReleaseListener(this));
		tabWidth = getResources().getDimensionPixelSize(R.dimen.tab_width);
		tabHost = (TabHost) view.findViewById(android.R.id.tabhost);
		// A TabHost found by id, outside TabActivity, must be set up before tabs are added.
		tabHost.setup();
		int[] labels = { R.string.tab_local, R.string.tab_youtube, R.string.tab_stream, R.string.tab_favorite };
		int[] contents = { R.id.lstLocal, R.id.lstYouTube, R.id.lstStream, R.id.lstFavorite };
		// Each tab's tag is its index as a string, "0" to "3", and contents[i] names its list
		// view. labels and contents must stay the same length and in tab order.
		for (int i = 0; i < labels.length; i++) {
			tabHost.addTab(tabHost.newTabSpec(String.valueOf(i)).setIndicator(getString(labels[i])).setContent(contents[i]));
		}

		// Each tab's list gets its own click, long click and switch helpers.
		SwitchableListView.SwitchableHelper[] helpers = { new FolderListListener(this), new ListSelectionListener(this),
				new GridSelectionListener(this) };
		SwitchableListView.SwitchItemClickListener[] clicks = { new ListItemClickListener(this),
				new ListItemClickListener2(this), new GridItemClickListener(this) };
		SwitchableListView.SwitchItemLongClickListener[] longClicks = { new ListLongClickListener(this),
				new ListItemLongClickListener(this), new GridItemLongClickListener(this) };
		// Covers only the first three contents entries; R.id.lstFavorite at contents[3] is wired
		// separately below. loadTab later fills SIDE_LEFT with folders and SIDE_RIGHT with a
		// folder's videos.
		for (int i = 0; i < folderLists.length; i++) {
			folderLists[i] = (SwitchableListView) view.findViewById(contents[i]);
			folderLists[i].showDetail(SwitchableListView.MODE_SINGLE, R.layout.list_item_file, helpers[i]);
			folderLists[i].setAdapters(new MediaInfoAdapter(this, activity, R.layout.list_item_file, activity),
					new SubListAdapter(this, activity));
			folderLists[i].setOnItemClickListener(clicks[i]);
			folderLists[i].setOnItemLongClickListener(longClicks[i]);
		}
		ListView favoriteList = (ListView) view.findViewById(R.id.lstFavorite);
		listAdapter = new MediaInfoAdapter(this, activity, R.layout.list_item_file, activity);
		favoriteList.setAdapter(listAdapter);
		favoriteList.setOnItemClickListener(new ItemClickHandler(this));
		favoriteList.setOnItemLongClickListener(new ItemLongClickHandler(this));

		// The saved tab is selected before the change listener is registered, so restoring it
		// doesn't fire TabChangeListener.
		tabHost.setCurrentTab(currentTabIndex);
		tabHost.setOnTabChangedListener(new TabChangeListener(this));
		// Posted rather than run at once, because the freshly inflated strip has no size to scroll
		// within yet.
		tabScrollView.post(new ScrollToPositionRunnable(this, currentTabIndex));
		// onResume, which always follows, fills the list.
		return view;
	}

	/** Reloads the current tab and the latest-played bar. The database tabs wait until it is open. */
	public void refresh() {
		// Calls that arrive before onCreateView, such as an early scan result, are ignored.
		if (tabHost == null) {
			return;
		}
		updateLatest();
		loadTab(currentTabIndex);
	}

	/**
	 * previousTab differs from currentTabIndex only after a tab change, and then an open selection
	 * is finished. refresh passes currentTabIndex, so it never ends a selection.
	 */
	void loadTab(int previousTab) {
		if (previousTab != currentTabIndex && isSelectionMode()) {
			actionMode.finish();
		}
		rootOnly = isMainVisible();
		folderLevel = rootOnly ? 0 : 1;
		MediaInfo[] folders;
		if (currentTabIndex == 0) {
			// The device tab reads the media library, not the database, so it loads even while
			// storage is closed. The Movies path tells listFolders which folder to put first.
			folders = app.videoLibrary.listFolders(new File(Environment.getExternalStorageDirectory(),
					Environment.DIRECTORY_MOVIES).getAbsolutePath(), true);
			if (folders != null) {
				Arrays.sort(folders, new FolderComparator(this));
				if (!ascending) {
					// Arrays.asList writes through to the array, so reversing the list reverses
					// folders in place.
					Collections.reverse(Arrays.asList(folders));
				}
			}
		} else if (!app.storage.isOpen()) {
			// The database tabs keep their previous contents until storage is open.
			return;
		} else if (currentTabIndex == 3) {
			// The favourites' unsorted order is their own fav_seq column. Other choices index
			// DB_ORDERS by the SORT_ value; for example, SORT_BY_TITLE, with "title" at index 1 of
			// DB_ORDERS, orders by "title".
			MediaInfo[] favorites = toMediaInfo(app.storage.queryFavoriteVideos(
					sortOrders[3] == VideoLibraryQuery.SORT_NONE ? "fav_seq" : DB_ORDERS[sortOrders[3]], ascending));
			if (favorites != null && sortOrders[3] == VideoLibraryQuery.SORT_BY_TITLE) {
				// Title order is sorted again in memory with TitleComparator after the query.
				Arrays.sort(favorites, new TitleComparator(this));
			}
			fill(listAdapter, favorites);
			return;
		} else {
			// Tab 1 reads YouTube folders and tab 2 stream folders, always by name. sortOrders
			// applies only to the videos inside a folder.
			Models.Folder[] stored = app.storage.queryFolders(currentTabIndex == 1 ? MediaInfo.TYPE_YOUTUBE : MediaInfo.TYPE_STREAM, "name", ascending);
			folders = stored != null ? new MediaInfo[stored.length] : null;
			for (int i = 0; folders != null && i < stored.length; i++) {
				// The numeric folder id becomes the string id that folderVideos parses back. For
				// example, folder 7 gives "7", which later becomes 7L.
				folders[i] = new MediaInfo(String.valueOf(stored[i].id), stored[i].name, stored[i].name, stored[i].count);
				folders[i].modifiedTime = stored[i].date.getTime();
			}
		}
		fill(folderLists[currentTabIndex].getAdapterByIndex(SwitchableListView.SIDE_LEFT), folders);
		// While a folder is open its videos are refilled too, so a sort change or deletion also
		// shows inside the open folder.
		if (!rootOnly) {
			fill(folderLists[currentTabIndex].getAdapterByIndex(SwitchableListView.SIDE_RIGHT),
					folderVideos(currentTabIndex, selectedPaths[currentTabIndex]));
		}
	}

	/** The videos of a folder of the given tab, in the tab's sort order. */
	private MediaInfo[] folderVideos(int tab, String folderId) {
		// No folder chosen yet: fill then just empties the sub list.
		if (folderId == null) {
			return null;
		}
		if (tab == 0) {
			// The library sorts by sortOrders[0] in one direction only, so descending order is
			// made by reversing the result in place.
			MediaInfo[] videos = app.videoLibrary.listVideosInFolder(folderId, sortOrders[0]);
			if (videos != null && !ascending) {
				Collections.reverse(Arrays.asList(videos));
			}
			return videos;
		}
		// The id must be numeric, as the ids set in loadTab are; anything else throws
		// NumberFormatException.
		return toMediaInfo(app.storage.queryVideosByFolder(Long.parseLong(folderId), DB_ORDERS[sortOrders[tab]], ascending));
	}

	private static MediaInfo[] toMediaInfo(Models.MediaItem[] items) {
		// A null result stays null, and fill then treats it as an empty list.
		MediaInfo[] result = items != null ? new MediaInfo[items.length] : null;
		for (int i = 0; result != null && i < items.length; i++) {
			result[i] = new MediaInfo(items[i]);
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	private static void fill(ArrayAdapter<?> adapter, MediaInfo[] items) {
		ArrayAdapter<MediaInfo> target = (ArrayAdapter<MediaInfo>) adapter;
		// The adapter is cleared first, so a null items array leaves it empty rather than stale.
		// The unchecked cast holds because every adapter here holds MediaInfo.
		target.clear();
		if (items != null) {
			MediaUtils.compat.addAllToAdapter(target, Arrays.asList(items));
		}
	}

	/** Fills the sub list with the videos of the folder opened in the current tab and switches to it. */
	void openSubList(SubListAdapter adapter, View view, int position) {
		// The caller must set selectedPaths[currentTabIndex] first. The rows are filled before the
		// switch, so the sub list already has them when it appears.
		fill(adapter, folderVideos(currentTabIndex, selectedPaths[currentTabIndex]));
		folderLists[currentTabIndex].onMainItemClicked(view, position);
		rootOnly = false;
		// Kept in step with loadTab, so a refresh stays inside the opened folder.
		folderLevel = 1;
	}

	/** Goes back to the folder list when the level is 0, then reloads. */
	void reloadFolderLevel() {
		// At level 0 the main list is shown before refresh, so loadTab reads rootOnly as true and
		// skips the sub list. Tab 3 has no SwitchableListView and skips the switch.
		if (folderLevel == 0 && currentTabIndex < folderLists.length) {
			folderLists[currentTabIndex].showMainList();
		}
		refresh();
	}

	static void showItemDetail(MovieBrowser owner, View view, MediaInfo info) {
		MediaUtils.bindMediaItemView(owner.app, 0, view, info, false);
	}

	public boolean isMainVisible() {
		// True means there is no sub list on screen, including before the view exists and on the
		// favourites tab.
		return tabHost == null || currentTabIndex >= folderLists.length || folderLists[currentTabIndex].isMainVisible();
	}

	/** The device's folders and the favourites can't take new folders. */
	public boolean isReadOnly() {
		return currentTabIndex == 0 || currentTabIndex == 3;
	}

	public int getMode() {
		return currentTabIndex;
	}

	ArrayAdapter<?> getCurrentAdapter() {
		// Tab 3 always answers with listAdapter; the folder tabs answer with whichever adapter
		// their list currently shows.
		return currentTabIndex >= folderLists.length ? listAdapter : folderLists[currentTabIndex].getAdapter();
	}

	MediaInfo[] getMediaInfoList(ArrayAdapter<?> adapter) {
		int count = adapter != null ? adapter.getCount() : 0;
		// An empty or missing adapter gives null, not an empty array, so callers must check for
		// null.
		if (count == 0) {
			return null;
		}
		MediaInfo[] list = new MediaInfo[count];
		for (int i = 0; i < count; i++) {
			list[i] = (MediaInfo) adapter.getItem(i);
		}
		return list;
	}

	MediaInfo[] getFolderList(String folderKey) {
		// Always reads the device library (tab 0) with sortOrders[0] and the shared direction,
		// whatever tab is current.
		return folderVideos(0, folderKey);
	}

	/** The index of the item whose id or key is id, or -1. */
	int getFileIndex(MediaInfo[] list, Object id) {
		// list must not be null. id goes through String.valueOf, so a Long 42 matches an item
		// whose id or key is "42". The first match wins.
		String wanted = String.valueOf(id);
		for (int i = 0; i < list.length; i++) {
			if (wanted.equals(list[i].id) || wanted.equals(list[i].key)) {
				return i;
			}
		}
		return -1;
	}

	int currentSortSlot() {
		// Each tab has its own sort slot, the same index as the tab.
		return currentTabIndex;
	}

	public boolean toggleSortOrder() {
		// The flip applies to every tab, and only the current one is reloaded now; the others pick
		// it up when next loaded.
		ascending = !ascending;
		refresh();
		return ascending;
	}

	public void showSortOptions() {
		// The dialog opens with the current tab's choice preselected.
		AlertDialogs.showSingleChoice(getSherlockActivity(), R.string.menu_sort, R.array.sort_options,
				sortOrders[currentSortSlot()], 0, new SortDialogListener(this));
	}

	public void createNewFolder() {
		AlertDialogs.showWithView(getSherlockActivity(), R.string.menu_new_folder, R.layout.dlg_folder_name,
				android.R.string.ok, android.R.string.cancel, 0, false, new FolderNameDialogListener(this), null);
	}

	/** Fling left opens the next tab, fling right the previous one. */
	public void onMessage(int what) {
		// Flings are ignored while a selection is open, so the selection stays on its own tab. At
		// the ends nothing happens; for example, FLING_LEFT on tab 3 stays put.
		if (tabHost == null || isSelectionMode()) {
			return;
		}
		if (what == FlingGestureListener.FLING_LEFT && currentTabIndex < 3) {
			tabHost.setCurrentTab(currentTabIndex + 1);
		} else if (what == FlingGestureListener.FLING_RIGHT && currentTabIndex > 0) {
			tabHost.setCurrentTab(currentTabIndex - 1);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// refresh runs on every resume, and onCreateView relies on that to fill the lists.
		refresh();
		getSherlockActivity().supportInvalidateOptionsMenu();
	}

	public void onScanFinished() {
		refresh();
	}

	/** Snaps the tab strip back to the current tab after the user lets it go. */
	void onTouchReleased() {
		// Posted so the snap runs after the touch event has been handled.
		tabScrollView.post(new ScrollRunnable(this));
	}

	private void updateLatest() {
		// Cleared first, so a missing, deleted or unreadable latest video hides the bar.
		selectedItem = null;
		try {
			int id = app.prefs.readInt("latestfile_id");
			// An id of 0 means nothing is recorded, and deleteLatestInfo writes 0. While storage
			// is closed the bar stays hidden until a later refresh.
			Models.MediaItem item = id != 0 && app.storage.isOpen() ? app.storage.getVideo(id) : null;
			if (item != null) {
				selectedItem = new MediaInfo(item);
				sourceType = app.prefs.readInt("latestfile_from");
			}
		} catch (PrefsManager.PrefException e) {
			// not declared: nothing recorded
		}
		latestView.setVisibility(selectedItem != null ? View.VISIBLE : View.GONE);
		if (selectedItem != null) {
			// For database rows, path carries the video's title, as CoreTest's MediaInfo checks
			// show.
			latestView.setText(getString(R.string.latest_played, selectedItem.path));
		}
	}

	public void deleteLatestInfo() {
		try {
			// Writing 0 makes the next updateLatest find nothing.
			app.prefs.setInt("latestfile_id", 0).commit();
		} catch (PrefsManager.PrefException e) {
			// not declared: nothing recorded
		}
		updateLatest();
		// The options menu is rebuilt so that it reflects the cleared latest entry.
		getSherlockActivity().supportInvalidateOptionsMenu();
	}

	boolean isSelectionMode() {
		return actionMode != null;
	}

	void enterSelectionMode() {
		// Every new selection mode starts with allSelected reset.
		allSelected = false;
		actionMode = getSherlockActivity().startActionMode(new ActionModeCallback(this));
	}

	/** The tab changed under a selection, which belongs to the previous tab's list. */
	void updateSelectionTab() {
		// Finishing comes before the reload, so the previous tab's selection is over before the
		// new tab's rows are loaded.
		actionMode.finish();
		loadTab(currentTabIndex);
	}

	Menu getActionMenu() {
		return actionMode.getMenu();
	}

	MediaInfo[] getCheckedItems() {
		// Items come back in adapter order. With no checks, or no activeAdapter, the result is an
		// empty array, never null.
		ArrayList<MediaInfo> checked = new ArrayList<MediaInfo>();
		for (int i = 0; activeAdapter != null && i < activeAdapter.getCount(); i++) {
			if (activeAdapter.getItem(i).selected) {
				checked.add(activeAdapter.getItem(i));
			}
		}
		return checked.toArray(new MediaInfo[checked.size()]);
	}

	int getSelectedCount() {
		return getCheckedItems().length;
	}

	void selectAll() {
		setAllSelected(true);
	}

	void deselectAll() {
		setAllSelected(false);
	}

	private void setAllSelected(boolean selected) {
		// Changes only the flags on the items; redrawing the rows is left to the caller.
		for (int i = 0; activeAdapter != null && i < activeAdapter.getCount(); i++) {
			activeAdapter.getItem(i).selected = selected;
		}
		allSelected = selected;
	}

	/** Marks videos, or every video of a folder, as favourites; a device video is stored first. */
	void markAsFavorite(MediaInfo[] items) {
		for (MediaInfo item : items) {
			if (item.type == MediaInfo.TYPE_FOLDER) {
				// A folder is replaced by its videos in the current tab's order, and the recursion
				// marks those.
				MediaInfo[] videos = folderVideos(currentTabIndex, item.id);
				if (videos != null) {
					markAsFavorite(videos);
				}
			} else if (item.type == MediaInfo.TYPE_FILE && currentTabIndex == 0) {
				// A device video has no database row yet, so one is written with its title as the
				// uri. insertOrUpdateVideoFile returns 0 when the row already exists (see
				// CoreTest), so the id is looked up by uri instead of taken from that result.
				app.storage.insertOrUpdateVideoFile(item.title, item.path, item.album, item.size, "0", item.duration, item.key, 0);
				app.storage.setVideoFavorite(app.storage.findVideoIdByUri(item.title), true);
			} else {
				// Database tabs already hold numeric video ids.
				app.storage.setVideoFavorite(Long.parseLong(item.id), true);
			}
		}
	}

	void removeFavoriteItems(MediaInfo[] items) {
		for (MediaInfo item : items) {
			// Every item must carry a numeric database id, as favourites rows do.
			app.storage.setVideoFavorite(Long.parseLong(item.id), false);
		}
	}

	/** Tab 0 deletes the device's videos after a confirmation. */
	void confirmDeleteSelected() {
		// The checked items are copied now because the dialog's listener runs later, when the
		// checks may have changed.
		selectedItems = getCheckedItems();
		AlertDialogs.show(getSherlockActivity(), R.string.menu_delete, R.string.dlg_msg_delete, android.R.string.ok,
				android.R.string.cancel, 0, false, new DeleteDialogListener(this));
	}

	/** Videos of the app database go at once; folders are asked for one by one. */
	void deleteSelectedItems() {
		MediaInfo[] items = getCheckedItems();
		// On the folder list each checked folder gets its own dialog, starting at index 0. Inside
		// a folder the checked videos are deleted from the database in one call, without a dialog.
		if (isMainVisible()) {
			selectedItems = items;
			currentIndex = 0;
			showDeleteDialog();
		} else {
			String[] ids = new String[items.length];
			for (int i = 0; i < items.length; i++) {
				ids[i] = items[i].id;
			}
			app.storage.deleteVideos(ids);
		}
	}

	void showDeleteDialog() {
		// Each dialog's listener gets the index before the increment. For example, with
		// currentIndex 0 the listener gets 0 and the field becomes 1, so the next call asks about
		// item 1. Past the last item the walk ends.
		if (selectedItems != null && currentIndex < selectedItems.length) {
			AlertDialogs.showWithMessage(getSherlockActivity(), R.string.menu_delete,
					getString(R.string.dlg_msg_delete_folder, selectedItems[currentIndex].path), android.R.string.ok,
					android.R.string.cancel, R.string.skip, false, new DeleteFolderDialogListener(this, currentIndex++));
		} else {
			endWalk();
		}
	}

	/** Inside a folder Rename asks for a new title for each checked video, in the folders' walk. */
	void showFolderNameDialog() {
		showRenameDialog();
	}

	/**
	 * Asks for a new name for each checked folder in turn, or inside a folder for each checked video;
	 * other items are skipped.
	 */
	void showRenameDialog() {
		// A null selectedItems starts a new walk from the checked items; a non-null one continues
		// it. endWalk clears it, so the next Rename starts over.
		if (selectedItems == null) {
			selectedItems = getCheckedItems();
			currentIndex = 0;
		}
		if (currentIndex >= selectedItems.length) {
			endWalk();
		} else if (selectedItems[currentIndex].type != MediaInfo.TYPE_FOLDER && isMainVisible()) {
			tabHost.post(new NextItemRunnable(this));
		} else {
			AlertDialogs.showWithView(getSherlockActivity(), R.string.menu_rename, R.layout.dlg_rename, android.R.string.ok,
					android.R.string.cancel, R.string.skip, false, isMainVisible() ? new RenameFolderDialogListener(this)
							: new RenameVideoDialogListener(this), new RenameDialogViewInitializer(this));
		}
	}

	private void endWalk() {
		// Cleared before refresh, so the next walk starts fresh. The selection mode ends last,
		// after the lists are reloaded.
		selectedItems = null;
		refresh();
		if (isSelectionMode()) {
			actionMode.finish();
		}
	}
}
