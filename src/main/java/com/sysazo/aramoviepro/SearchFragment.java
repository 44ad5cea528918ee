/*
 * Shows a search box over two lists, one for titles from the video library and one for YouTube
 * results, and lets the user play checked items or store YouTube videos in a folder. The mode
 * field picks which list is visible and which search runs; setMode shows that list, opens the
 * contextual action mode and expands the box. performSearch fills the local list at once, but for
 * YouTube it only starts the client, whose SearchResultCallback fills youTubeAdapter later.
 * Playing and adding both go through getCheckedItems; addChecked keeps its result in
 * selectedItems, which addItems reads either at once or after the folder dialog.
 */
package com.sysazo.aramoviepro;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.sysazo.compat.CommonUtils;
import com.sysazo.ui.dialogs.sherlock.AlertDialogs;
import com.sysazo.ui.dialogs.sherlock.WaitDialogFragment;

import java.util.ArrayList;

public class SearchFragment extends com.actionbarsherlock.app.SherlockFragment {

	/**
	 * Which list a search fills: none, the local titles or YouTube.
	 */
	static final int MODE_NONE = 0;
	static final int MODE_LOCAL = 1;
	static final int MODE_YOUTUBE = 2;

	/**
	 * The toast showToast last made, kept so the next call can cancel it; null when none is shown.
	 */
	private Toast toast;
	/**
	 * The wait dialog showProgress opened, kept so it can be dismissed; null when hidden.
	 */
	private WaitDialogFragment progressDialog;

	/**
	 * One of the MODE_ constants; the listeners and the action-mode callback read it to know which
	 * list is active.
	 */
	int mode;
	AraMovieApp app;

	ArrayAdapter<MediaInfo> localAdapter;
	ArrayAdapter<SearchItem> youTubeAdapter;
	Handler handler;

	SearchView searchView;
	private ListView localList;
	ListView youTubeList;

	/**
	 * True after selectAll and false after deselectAll; the select-all menu item toggles on it.
	 */
	boolean allSelected;
	private ActionMode.Callback actionModeCallback;
	/**
	 * The running action mode, or null; startActionMode opens one only while this is null, and
	 * getActionMenu returns null while it is null.
	 */
	ActionMode actionMode;

	YouTubeClient youTubeSearch;
	/**
	 * Token of the next YouTube result page; performSearch clears it and the result callback sets
	 * it. A null or empty token means there is no further page.
	 */
	String nextPageToken;

	/**
	 * Checked items held between addChecked and addItems, because the folder dialog can come in
	 * between.
	 */
	private MediaInfo[] selectedItems;

	public static SearchFragment newInstance() {
		return new SearchFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_search, null);
		searchView = (SearchView) view.findViewById(R.id.searchView);
		searchView.setOnSearchClickListener(new NoOpClickListener(this));
		searchView.setOnCloseListener(new SearchCloseListener(this));
		searchView.setOnQueryTextListener(new SearchTextListener(this));
		searchView.setQueryHint(getString(R.string.search_hint));
		searchView.setOnQueryTextListener(queryListener);
		view.findViewById(R.id.imgSearch).setOnClickListener(searchButtonListener);

		// youTubeAdapter holds SearchItem rows and localAdapter holds MediaInfo rows, both in the
		// same row layout.
		youTubeAdapter = new FileListAdapter(this, getActivity(), R.layout.list_item_file);
		youTubeList = (ListView) view.findViewById(R.id.youTubeList);
		youTubeList.setAdapter(youTubeAdapter);
		youTubeList.setOnScrollListener(scrollListener);
		youTubeList.setOnItemClickListener(youTubeItemListener);

		localAdapter = new SearchResultAdapter(this, getActivity(), R.layout.list_item_file);
		localList = (ListView) view.findViewById(R.id.searchList);
		localList.setAdapter(localAdapter);
		localList.setOnItemClickListener(localItemListener);

		return view;
	}

	/**
	 * These are field initializers, so the listeners exist before onCreateView attaches them.
	 */
	private View.OnClickListener searchButtonListener = new SearchClickListener(this);
	private AbsListView.OnScrollListener scrollListener = new ListScrollListener(this);
	private AdapterView.OnItemClickListener youTubeItemListener = new ItemClickListener(this);
	private AdapterView.OnItemClickListener localItemListener = new MediaItemClickListener(this);
	private SearchView.OnQueryTextListener queryListener = new SearchQueryListener(this);

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// app is set here, after onCreateView, and bindItem and addItems read its image loader and
		// storage.
		app = (AraMovieApp) getActivity().getApplication();

		actionModeCallback = new SearchActionModeCallback(this);

		// Results reach SearchResultCallback, which fills youTubeAdapter and closes the progress
		// dialog.
		youTubeSearch = new YouTubeClient(getString(R.string.app_name), new SearchResultCallback(this));

		// Applies a mode that setMode stored earlier, when updateMode returned early because the
		// lists were not yet built.
		updateMode();
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Wraps one YouTube result with the checked flag that row taps toggle.
	 */
	class SearchItem {

		boolean checked;
		YouTubeClient.VideoItem video;

		SearchItem(YouTubeClient.VideoItem video) {
			this.video = video;
		}
	}

	/**
	 * Fills a row for a YouTube result with thumbnail, title, channel and publish time, and paints
	 * it light blue when checked. When the image loader gives no bitmap right away, the default
	 * play icon is shown.
	 */
	void bindItem(View view, SearchItem item) {

		ImageView imgThumbnail = (ImageView) view.findViewById(R.id.imgThumbnail);
		ImageView imgExtTag = (ImageView) view.findViewById(R.id.imgExtTag);
		TextView txtName = (TextView) view.findViewById(R.id.txtName);
		TextView txtBookmark = (TextView) view.findViewById(R.id.txtBookmark);
		TextView txtInfo = (TextView) view.findViewById(R.id.txtInfo);
		ImageView imgStar = (ImageView) view.findViewById(R.id.imgStar);

		Bitmap bitmap = app.imageLoader.load(item.video.thumbnailUrl, imgThumbnail);
		if (bitmap == null) {
			imgThumbnail.setImageResource(R.drawable.ico_default_play);
		}

		imgExtTag.setImageResource(R.drawable.tab_ico_youtube);
		txtName.setText(item.video.title);
		txtBookmark.setText(item.video.channelTitle);
		txtInfo.setText(CommonUtils.formatMillis(item.video.publishedAt.getTime(), "yyyy-MM-dd HH:mm"));
		imgStar.setVisibility(View.GONE);

		if (item.checked) {
			view.setBackgroundColor(getResources().getColor(R.color.light_blue));
			txtName.setSelected(true);
		} else {
			view.setBackgroundColor(Color.TRANSPARENT);
			txtName.setSelected(false);
		}
	}

	/**
	 * Before the view exists updateMode does nothing, and onActivityCreated applies the stored
	 * mode later.
	 */
	void setMode(int mode) {
		this.mode = mode;
		updateMode();
	}

	/**
	 * Any earlier toast is cancelled first, so false just hides it and true replaces it; at most
	 * one toast from here is shown at a time.
	 */
	void showToast(boolean show, int resId) {

		if (toast != null) {
			toast.cancel();
			toast = null;
		}

		if (show) {
			toast = Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	/**
	 * Any open wait dialog is dismissed before a new one is shown, so repeated true calls leave a
	 * single dialog.
	 */
	void showProgress(boolean show) {

		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		if (show) {
			progressDialog = AlertDialogs.showWaitDialog(getSherlockActivity());
		}
	}

	// Shows the list for the current mode, starts the action mode and expands the search box.
	private void updateMode() {

		if ((youTubeList == null) || (youTubeList == null)) {
			return;
		}

		// MODE_NONE leaves both lists' visibility unchanged but still opens the action mode below.
		switch (mode) {
		case MODE_LOCAL:
			youTubeList.setVisibility(View.INVISIBLE);
			localList.setVisibility(View.VISIBLE);
			break;
		case MODE_YOUTUBE:
			youTubeList.setVisibility(View.VISIBLE);
			localList.setVisibility(View.INVISIBLE);
			break;
		case MODE_NONE:
		default:
			break;
		}

		startActionMode();
		searchView.postDelayed(new ExpandSearchRunnable(this), 400L);
	}

	final void performSearch() {

		String keyword = searchView.getQuery().toString();

		// An empty query only shows a hint; no search runs in either mode.
		if (TextUtils.isEmpty(keyword)) {
			showToast(true, R.string.msg_enter_keyword);
			return;
		}

		switch (mode) {
		case MODE_LOCAL:
			// The local search runs in one step: the list is cleared, refilled from searchByTitle,
			// and a no-result toast shows if it stays empty; a null result counts as empty.
			localAdapter.clear();

			MediaInfo[] items = app.videoLibrary.searchByTitle(keyword);
			if (items != null) {
				for (int i = 0; i < items.length; i++) {
					localAdapter.add(items[i]);
				}
			}

			localAdapter.notifyDataSetChanged();

			if (localAdapter.isEmpty()) {
				showToast(true, R.string.msg_no_result);
			}

			break;
		case MODE_YOUTUBE:
			// The old token is cleared so a scroll before the new results arrive cannot ask for a
			// page of the previous query.
			nextPageToken = null;
			// search reports whether a request started; progress shows only then, and the callback
			// hides it.
			if (youTubeSearch.search(keyword)) {
				showProgress(true);
			}

			break;
		case MODE_NONE:
		default:
			break;
		}
	}

	/**
	 * Marks every local row selected and returns how many, so 12 rows give 12; it touches only
	 * localAdapter whatever the mode, and it hides the info item.
	 */
	final int selectAll() {

		int count = 0;

		for (int i = 0; i < localAdapter.getCount(); i++) {
			localAdapter.getItem(i).selected = true;
			count++;
		}

		allSelected = true;
		MenuItem menu = getActionMenu().findItem(R.id.menu_info);

		if (menu != null) {
			menu.setVisible(false);
		}

		return count;
	}

	/**
	 * Clears the selection of the list that matches mode; with MODE_NONE only allSelected and the
	 * info item change.
	 */
	final void deselectAll() {

		switch (mode) {
		case MODE_LOCAL:
			for (int i = 0; i < localAdapter.getCount(); i++) {
				localAdapter.getItem(i).selected = false;
			}
			break;
		case MODE_YOUTUBE:
			for (int i = 0; i < youTubeAdapter.getCount(); i++) {
				youTubeAdapter.getItem(i).checked = false;
			}
			break;
		default:
			break;
		}

		allSelected = false;
		MenuItem menu = getActionMenu().findItem(R.id.menu_info);

		if (menu != null) {
			menu.setVisible(false);
		}
	}

	void setHandler(Handler handler) {
		this.handler = handler;
	}

	void hideSearch() {
		stopActionMode();
		searchView.setIconified(true);
	}

	/**
	 * Returns true only when this call opened the mode; an existing one is kept.
	 */
	private boolean startActionMode() {

		boolean newStart = false;

		if (actionMode == null) {
			actionMode = getSherlockActivity().startActionMode(actionModeCallback);
			newStart = true;
		}

		return newStart;
	}

	/**
	 * Returns true only when a mode was running; finish also lets the callback's
	 * onDestroyActionMode reset selection and mode.
	 */
	private boolean stopActionMode() {

		boolean stopped = false;

		if (actionMode != null) {
			actionMode.finish();
			actionMode = null;
			stopped = true;
		}

		return stopped;
	}

	/**
	 * Returns null, never an empty array, when the list is empty or nothing is checked. YouTube
	 * rows are turned into MediaInfo of the YouTube type, the same type addItems stores.
	 */
	private MediaInfo[] getCheckedItems() {

		ArrayList<MediaInfo> selecteds = new ArrayList<MediaInfo>();
		int count;
		MediaInfo mediaInfo;
		SearchItem searchItem;

		switch (mode) {
		case MODE_LOCAL:
			if (localAdapter.isEmpty()) {
				return null;
			}

			count = localAdapter.getCount();
			for (int i = 0; i < count; i++) {
				mediaInfo = localAdapter.getItem(i);
				if (mediaInfo.selected) {
					selecteds.add(mediaInfo);
				}
			}

			break;
		case MODE_YOUTUBE:
			if (youTubeAdapter.isEmpty()) {
				return null;
			}

			count = youTubeAdapter.getCount();
			for (int i = 0; i < count; i++) {
				searchItem = youTubeAdapter.getItem(i);
				if (searchItem.checked) {
					// The video's id is passed twice and its title, channel and thumbnail URL once
					// each; addItems later reads key, title, path, artist and extra from this
					// object and loads a thumbnail from extra.
					mediaInfo = new MediaInfo(MediaInfo.TYPE_YOUTUBE, "0", searchItem.video.title, searchItem.video.id, 0, 0L, 0, "0",
							false, searchItem.video.channelTitle, searchItem.video.id, searchItem.video.thumbnailUrl, 0L);
					selecteds.add(mediaInfo);
				}
			}

			break;
		case MODE_NONE:
		default:
			break;
		}

		return selecteds.isEmpty() ? null : selecteds.toArray(new MediaInfo[selecteds.size()]);
	}

	private Menu getActionMenu() {
		return (actionMode == null) ? null : actionMode.getMenu();
	}

	/**
	 * Scans only youTubeAdapter and stops at the first checked row; selections in the local list
	 * are not counted.
	 */
	final boolean hasCheckedItems() {

		if (youTubeAdapter.isEmpty()) {
			return false;
		}

		int count = youTubeAdapter.getCount();
		SearchItem searchItem;

		for (int i = 0; i < count; i++) {
			searchItem = youTubeAdapter.getItem(i);
			if (searchItem.checked) {
				return true;
			}
		}

		return false;
	}

	final void playChecked() {

		MediaInfo[] selecteds = getCheckedItems();

		if (selecteds != null) {

			// The player receives the whole checked list as item_list and starts at index 0.
			Intent intent = new Intent(getActivity(), ScreenActivity.class);
			intent.putExtra("index", 0);
			intent.putExtra("item_list", selecteds);
			intent.putExtra("from", 4);
			getActivity().startActivity(intent);

		} else {
			Toast.makeText(getActivity(), R.string.msg_select_play_files, Toast.LENGTH_SHORT).show();
		}
	}

	final void addChecked() {

		// Kept in the field because on the dialog path FolderDialogListener calls addItems later.
		selectedItems = getCheckedItems();

		if (selectedItems != null) {

			// Only a null result counts as having no folder; any non-null array, even an empty
			// one, opens the dialog.
			Models.Folder[] folders = app.storage.queryFolders(MediaInfo.TYPE_YOUTUBE, "name", true);
			if (folders == null) {
				// no folder yet: create the default one and add into it
				long id = app.storage.insertFolder(MediaInfo.TYPE_YOUTUBE, getString(R.string.default_folder));
				addItems(id);
			} else {
				AlertDialogs.showWithView(getSherlockActivity(), R.string.dlg_title_select_folder, R.layout.dlg_select_folder, android.R.string.ok,
						android.R.string.cancel, 0, true, new FolderDialogListener(this), new FolderSpinnerSetup(this));
			}
		} else {
			Toast.makeText(getActivity(), R.string.msg_select_add_files, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Stores each item of selectedItems that is not yet saved into the given folder and returns
	 * how many were inserted; selectedItems must be non-null, as addChecked leaves it. Example: 3
	 * checked, 1 already stored and 2 inserts succeed, so the toast reports 2 and 2 is returned.
	 */
	int addItems(long folderId) {

		int addedCount = 0;
		// Fetched once before the loop, so rows inserted during this call are not in it and
		// duplicate keys within selectedItems are not matched against each other.
		Models.MediaItem[] items = app.storage.queryVideosByType(MediaInfo.TYPE_YOUTUBE, "title", true);
		boolean registered;

		for (int i = 0; i < selectedItems.length; i++) {

			registered = false;

			// skip videos that are already stored
			if (items != null) {
				for (int j = 0; j < items.length; j++) {
					// Matching is by key alone, whatever folder the stored video is in.
					if (items[j].key.equals(selectedItems[i].key)) {
						registered = true;
						break;
					}
				}
			}

			if (!registered) {
				long id = app.storage.insertVideo(selectedItems[i].title, selectedItems[i].path, MediaInfo.TYPE_YOUTUBE, 0,
						selectedItems[i].artist, selectedItems[i].key, selectedItems[i].extra, folderId);

				// Only a positive id counts as stored; the thumbnail is then loaded with no target
				// view and saved only if a bitmap came back.
				if (id > 0) {

					Bitmap bitmap = app.imageLoader.load(selectedItems[i].extra, null);
					if (bitmap != null) {
						app.storage.saveThumbnail(id, bitmap);
					}

					addedCount++;
				}
			}
		}

		if (addedCount > 0) {
			// msg_items_added is a format string that takes the count.
			String message = String.format(getString(R.string.msg_items_added), addedCount);
			Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getActivity(), R.string.msg_items_none_added, Toast.LENGTH_SHORT).show();
		}

		return addedCount;
	}

}
