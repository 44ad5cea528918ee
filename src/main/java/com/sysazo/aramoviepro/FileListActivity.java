/*
 * Lets the user browse directories under external storage, starting from the path passed in the
 * "current" extra. Folders are listed first, then the files that fileFilter accepts. A row of path
 * buttons shows the current location and jumps back to any ancestor. The up and back menu items
 * move to the parent or to earlier paths kept on a stack. navigateTo changes path, history and
 * menu visibility, and the callers then refill an adapter of the dual-mode SwitchableListView.
 */
package com.sysazo.aramoviepro;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysazo.compat.CommonUtils;
import com.sysazo.compat.FileComparators;
import com.sysazo.compat.FileUtils;
import com.sysazo.ui.widgets.SwitchableListView;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Stack;
import java.util.regex.Pattern;

/**
 * 파일 리스트를 표시한다.
 */
public class FileListActivity extends com.actionbarsherlock.app.SherlockActivity {
	HorizontalScrollView pathScroll;
	private LinearLayout pathButtonsLayout;
	SwitchableListView listView;
	/**
	 * Directories that were left by navigating; back pops them in reverse order.
	 */
	private Stack<String> pathHistory;
	private com.actionbarsherlock.view.MenuItem upMenuItem;
	private com.actionbarsherlock.view.MenuItem backMenuItem;
	String rootPath;
	/**
	 * Current directory. It must start with rootPath, because updatePathButtons cuts
	 * rootPath.length() characters off its front.
	 */
	String path;

	private FileFilter fileFilter = new SubtitleFileFilter(this);
	private FileFilter folderFilter = new DirectoryFilter(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_file_list);

		rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		pathHistory = new Stack<String>();
		// The caller must supply this extra as an absolute path under rootPath, or the path
		// buttons and listing have nothing valid to work from.
		path = getIntent().getStringExtra("current");
		
		listView = (SwitchableListView) findViewById(R.id.lstFiles);
		// Dual mode holds two adapters, one shown and one hidden, and the list switches between
		// them; viewSwitchListener handles the switch.
		listView.showDetail(SwitchableListView.MODE_DUAL, R.layout.list_item_subtitle, viewSwitchListener);
		listView.setAdapters(
				new FileAdapter(this, R.layout.list_item_file),
				new FileAdapter(this, R.layout.list_item_subtitle));
		listView.setOnItemClickListener(itemClickListener);
		pathScroll = (HorizontalScrollView) findViewById(R.id.hScrollView);
		pathButtonsLayout = (LinearLayout) findViewById(R.id.dirButtonsLayout);
		reloadFiles();
		updatePathButtons();
	}

	private View.OnClickListener pathClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The segment index stored by updatePathButtons; 1 is the first folder below rootPath.
			int index = (Integer) v.getTag();
			String newPath;
			if (index == 0) {
				newPath = rootPath;
			} else {
				// Keeps rootPath plus the first index path segments. For rootPath "/sdcard", path
				// "/sdcard/Movies/Subs/en" and index 2, group 1 is "/sdcard/Movies/Subs".
				newPath = Pattern.compile(
						"(" + rootPath + "(/[^/]+){" + index + "}).*")
						.matcher(path).replaceAll("$1");
			}
			// ignoreHistory stops navigateTo from rebuilding the buttons; they are rebuilt below,
			// once the visible adapter has been refilled and scrolled to the top.
			navigateTo(newPath, true, true);
			listView.showMainList();
			populateAdapter(getListAdapter());
			listView.setSelection(0);
			updatePathButtons();
		}
	};

	private SwitchableListView.SwitchItemClickListener itemClickListener = new FileItemClickListener(this);

	/**
	 * Updates path buttons to current directory.
	 */
	final void updatePathButtons() {
		// For rootPath "/sdcard" and path "/sdcard/Movies/Subs" this splits "/Movies/Subs" into
		// "", "Movies" and "Subs". The leading empty part is why the loop starts at 1, giving
		// buttons tagged 1 and 2.
		String[] parts = TextUtils.split(path.substring(rootPath.length()), "/");
		pathButtonsLayout.removeAllViews();
		if (parts != null) {
			// At rootPath the remainder is empty, so no segment exists and the else branch shows a
			// single non-tappable "/".
			if (parts.length > 1) {
				for (int i = 1, j = parts.length; i < j; i++) {
					TextView sep = createPathButton("/", false);
					pathButtonsLayout.addView(sep);
					TextView btn = createPathButton(parts[i], true);
					btn.setTag(Integer.valueOf(i));
					pathButtonsLayout.addView(btn);
				}
			} else {
				TextView btn = createPathButton("/", false);
				btn.setTag(Integer.valueOf(0));
				pathButtonsLayout.addView(btn);
			}
			// Posted, so the scroll runs after the new buttons are laid out and the deepest
			// segment ends up visible on the right.
			pathScroll.post(new Runnable() {
				@Override
				public void run() {
					pathScroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
				}
			});
		}
	}

	private TextView createPathButton(String text, boolean tappable) {
		TextView button = new TextView(this);
		button.setTextColor(Color.LTGRAY);
		button.setTextSize(18);
		button.setText(text);
		button.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// Plain pixels: LayoutParams margins are not scaled by density.
		lp.setMargins(5, 0, 0, 0);
		button.setLayoutParams(lp);
		if (tappable) {
			button.setOnClickListener(pathClickListener);
			button.setBackgroundResource(R.drawable.path_selector);
		}
		return button;
	}

	private SwitchableListView.SwitchableHelper viewSwitchListener = new FileListListener(this);

	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		getSupportMenuInflater().inflate(R.menu.activity_file_list, menu);
		upMenuItem = menu.findItem(R.id.menu_up);
		backMenuItem = menu.findItem(R.id.menu_back);
		// At the root there is no parent. Back starts hidden because the history is still empty.
		if (path.equals(rootPath)) {
			upMenuItem.setVisible(false);
		}
		backMenuItem.setVisible(false);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_up:
			if (!path.equals(rootPath)) {
				// Pushes the current path so back can return to it, then fills the hidden adapter
				// before the list is switched to the main side.
				navigateTo(FileUtils.getParentPath(path), true);
				populateAdapter(getSwitchedAdapter());
				listView.showMainList();
			}
			break;
		case R.id.menu_back:
			if (!pathHistory.empty()) {
				// Pops without pushing, so repeated back presses walk the history down until it is
				// empty and the item hides.
				navigateTo(pathHistory.pop(), false);
				populateAdapter(getSwitchedAdapter());
				listView.showMainList();
			}
			break;
		case R.id.menu_close:
			finish();
			break;
		}
		// The superclass result is returned even for items handled here.
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Gets the list view adapter and repopulates it with new content.
	 */
	private void reloadFiles() {
		// Used once, from onCreate, to fill the adapter the list is showing at start.
		FileAdapter adapter = getListAdapter();
		populateAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Populates list adapter with new content.
	 * 
	 * @param adapter
	 *            Adapter in which new data must be filled.
	 */
	void populateAdapter(FileAdapter adapter) {
		// Cleared first, so a path that does not exist or cannot be listed leaves the list empty.
		adapter.clear();
		File dir = new File(path);
		// Both checks must pass. Otherwise nothing is added, and the list stays empty.
		if (dir.isDirectory() && dir.canRead()) {
			FileComparators.NameComparator comparator = new FileComparators.NameComparator();
			
			File[] files = dir.listFiles(fileFilter);
			Arrays.sort(files, comparator);
			File[] dirFiles = dir.listFiles(folderFilter);
			Arrays.sort(dirFiles, comparator);
			// Entries accepted by folderFilter come first, then those accepted by fileFilter. Each
			// group is sorted by name separately.
			File[] entries = Arrays.copyOf(dirFiles, dirFiles.length
					+ files.length);
			System.arraycopy(files, 0, entries, dirFiles.length,
					files.length);
			for (int i = 0; i < entries.length; i++) {
				adapter.add(entries[i]);
			}
		}
	}
	
	void navigateTo(String newPath, boolean pinCurrent,
			boolean ignoreHistory) {
		// An empty current path always takes the new one. Otherwise moving to the same path is a
		// no-op, and nothing is pushed onto the history.
		if (TextUtils.isEmpty(path) || path.equals(newPath) == false) {
			if (pinCurrent)
				pathHistory.push(path);
			path = newPath;
			if (!ignoreHistory)
				updatePathButtons();
			// Relies on onCreateOptionsMenu having set both menu items before any navigation.
			upMenuItem.setVisible(path.equals(rootPath) == false);
			backMenuItem.setVisible(pathHistory.empty() == false);
		}
	}

	void navigateTo(String newPath, boolean pinCurrent) {
		navigateTo(newPath, pinCurrent, false);
	}
	
	final FileAdapter getSwitchedAdapter() {
		// The adapter of the side not on screen, which the menu handlers fill before switching.
		return (FileAdapter) listView.getAdapterByIndex(SwitchableListView.SIDE_HIDDEN);
	}
	
	private FileAdapter getListAdapter() {
		return (FileAdapter)listView.getAdapter();
	}
	
	void bindFileView(View view, File file) {
		ImageView image = (ImageView) view.findViewById(R.id.imgIcon);
		image.setImageResource(
			file.isDirectory() ? R.drawable.ico_folder : R.drawable.ico_file);
		TextView dateView = (TextView) view.findViewById(R.id.txtDate);
		dateView.setText(CommonUtils.formatMillis(file.lastModified(),
				"yyyy-MM-dd HH:mm"));
		TextView sizeView = (TextView) view.findViewById(R.id.txtSize);
		if (file.isDirectory()) {
			// INVISIBLE, not GONE, so the size slot keeps its space and rows stay aligned.
			sizeView.setVisibility(View.INVISIBLE);
		} else {
			sizeView.setVisibility(View.VISIBLE);
			sizeView.setText(
					FileUtils.formatCountWithUnit(file.length(),
							getString(R.string.unit_bytes)));
		}
		TextView name = (TextView) view.findViewById(R.id.txtName);
		name.setText(file.getName());
	}

	class FileAdapter extends ArrayAdapter<File> {
		public FileAdapter(Context context, int resource) {
			super(context, resource);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycles convertView when given one and rebinds it to the item at position.
			if (convertView == null)
				convertView = getLayoutInflater().inflate(R.layout.list_item_subtitle, null);
			bindFileView(convertView, getItem(position));
			return convertView;
		}
	}
}
