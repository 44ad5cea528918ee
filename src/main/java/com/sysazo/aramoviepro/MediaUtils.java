/*
 * Static helpers shared by the movie screens: they map MIME types to list icons, delete a video's
 * same-named side files, test whether a package is installed, find an extension in the subtitle
 * list, open the save-URL dialog and fill list rows. bindMediaItemView fills one row from a
 * MediaInfo and picks the thumbnail, badge, detail text and date line by item type. The dialog
 * helper pairs a SaveUrlViewInitializer, which fills the view, with a SaveUrlDialogListener, which
 * checks and stores the entry.
 */
package com.sysazo.aramoviepro;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sysazo.aramoviepro.Models.Folder;

import java.io.File;
import java.util.List;

public class MediaUtils {
	static com.sysazo.compat.Compat compat;

	/**
	 * Compares the MIME type case-insensitively against a fixed table; null, empty or unknown
	 * types keep the generic icon. For example "VIDEO/MP4" gives the mp4 icon, and the RealVideo
	 * and RealMedia types share one icon.
	 */
	static int getIconForMimeType(String mimeType) {
		int icon = R.drawable.list_ico_etc;
		if (mimeType != null && !mimeType.equals("")) {
			if (mimeType.equalsIgnoreCase("video/3gpp")) {
				icon = R.drawable.list_ico_3gp;
			} else if (mimeType.equalsIgnoreCase("video/x-ms-asf")) {
				icon = R.drawable.list_ico_asf;
			} else if (mimeType.equalsIgnoreCase("video/avi")) {
				icon = R.drawable.list_ico_avi;
			} else if (mimeType.equalsIgnoreCase("video/x-ms-wmv")) {
				icon = R.drawable.list_ico_wmv;
			} else if (mimeType.equalsIgnoreCase("video/mp4")) {
				icon = R.drawable.list_ico_mp4;
			} else if (mimeType.equalsIgnoreCase("video/mpeg")) {
				icon = R.drawable.list_ico_mpg;
			} else if (mimeType.equalsIgnoreCase("video/quicktime")) {
				icon = R.drawable.list_ico_mov;
			} else if (mimeType.equalsIgnoreCase("video/vnd.rn-realvideo") || mimeType.equalsIgnoreCase("video/vnd.rn-realmedia")) {
				icon = R.drawable.list_ico_rm;
			} else if (mimeType.equalsIgnoreCase("video/dvd")) {
				icon = R.drawable.list_ico_dvd;
			} else if (mimeType.equalsIgnoreCase("video/x-flv")) {
				icon = R.drawable.list_ico_flv;
			} else if (mimeType.equalsIgnoreCase("video/k3g")) {
				icon = R.drawable.list_ico_k3g;
			} else if (mimeType.equalsIgnoreCase("video/x-matroska")) {
				icon = R.drawable.list_ico_mkv;
			} else if (mimeType.equalsIgnoreCase("video/x-skm")) {
				icon = R.drawable.list_ico_skm;
			}
		}
		return icon;
	}

	// Deletes every file whose base name (without extension) matches that of the given path
	static void deleteFilesNamed(String path, File[] files) {
		String filename = path.substring(path.lastIndexOf('/') + 1);
		// The file name must contain a dot, because lastIndexOf returns -1 otherwise and
		// substring(0, -1) throws. Only the text before the last dot is kept, so "a.b.mp4" gives
		// "a.b".
		filename = filename.substring(0, filename.lastIndexOf('.'));
		
		// With "movie.mp4", every "movie.*" file is deleted, such as "movie.srt". A listed name
		// without a dot, such as a sub-folder's, is passed over.
		for (int i = 0; i < files.length; i++) {
			String name = files[i].getName();
			int dot = name.lastIndexOf('.');
			if (dot != -1 && filename.equals(name.substring(0, dot))) {
				files[i].delete();
			}
		}
	}
	
	static boolean isPackageInstalled(Activity parent, String packageName) {
		// Walks the whole installed-application list and compares package names exactly, so the
		// cost grows with the number of installed apps.
		PackageManager pm = parent.getPackageManager();
		List<ApplicationInfo> installed = pm.getInstalledApplications(PackageManager.GET_META_DATA);
		for (ApplicationInfo info : installed) {
			if (info.packageName.equals(packageName)) {
				return true;
			}
		}
		return false;
	}

	// Returns the 1-based position of the file's extension in the supported list, or 0 if unsupported
	static int getExtensionIndex(String filepath) {
		String extension = com.sysazo.compat.FileUtils.getExtension(filepath);
		// A null or empty extension skips the search. The first case-insensitive match wins; a
		// match at array index 2 returns 3.
		if (!TextUtils.isEmpty(extension)) {
			for (int i = 0; i < Defines.SUBTITLE_EXTS.length; i++) {
				if (extension.equalsIgnoreCase(Defines.SUBTITLE_EXTS[i])) {
					return i + 1;
				}
			}
		}
		return 0;
	}
	
	static boolean showSaveUrlDialog(com.actionbarsherlock.app.SherlockFragmentActivity parent, String url, boolean finishOnSave) {
        VideoDatabase database = ((AraMovieApp) parent.getApplication()).storage;
        // The dialog needs the application's VideoDatabase; when it is null, nothing is shown and
        // false is returned.
        if (database != null) {
        int titleId = R.string.dlg_title_save_url;
        int layoutId = R.layout.dlg_save_url;
        int positiveButton = android.R.string.ok, negativeButton = android.R.string.cancel, neutralButton = 0;
        boolean transientDialog = true;
        
        // The listener and the view initializer share one database, and only the listener receives
        // finishOnSave.
        SaveUrlDialogListener listener = new SaveUrlDialogListener(parent, database, finishOnSave);
        SaveUrlViewInitializer callback = new SaveUrlViewInitializer(url, database, parent);
        com.sysazo.ui.dialogs.sherlock.AlertDialogs.showWithView(parent, titleId, layoutId, positiveButton, negativeButton, neutralButton, transientDialog, listener, callback);
        return true;
        }  
        return false;
	}
	
	static void setupFolderSpinner(Activity activity, Spinner spinner, Folder[] folders) {
		// The closed spinner uses simple_spinner_item and the open list uses
		// simple_spinner_dropdown_item; FolderSpinnerAdapter writes each folder's name into text1
		// in both.
		ArrayAdapter<Folder> spinnerAdapter = new FolderSpinnerAdapter(activity, android.R.layout.simple_spinner_item, folders);
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(spinnerAdapter);
	}
	
	/**
	 * Type 0 is a local item, 1 streaming and 2 YouTube. The cached thumbnail is tried first, then
	 * the app's image loader, then the default play icon.
	 */
	static void bindMediaItemView(AraMovieApp app, int mode, View itemView, MediaInfo info, boolean groupByCategory) {
		ImageView thumbImage = (ImageView) itemView.findViewById(R.id.imgThumbnail);
		ImageView extBadge = (ImageView) itemView.findViewById(R.id.imgExtTag);
		TextView titleText = (TextView) itemView.findViewById(R.id.txtName);
		TextView detailText = (TextView) itemView.findViewById(R.id.txtBookmark);
		TextView sizeText = (TextView) itemView.findViewById(R.id.txtInfo);
		ImageView favoriteImage = (ImageView) itemView.findViewById(R.id.imgStar);
		
		if (info.thumbnail != null) {
			thumbImage.setImageBitmap(info.thumbnail);
		} else {
			// The image loader is keyed by info.title, and only a null return from load selects
			// the default play icon.
			if (app.imageLoader.load(info.title, thumbImage) == null) {
				thumbImage.setImageResource(R.drawable.ico_default_play);
			}
		}
		
		// Without grouping the badge is INVISIBLE rather than GONE, so it keeps its space. A local
		// file's badge comes from getIconForMimeType applied to info.album.
		if (groupByCategory) {
			extBadge.setVisibility(View.VISIBLE);
			
			switch (info.type) {
			case MediaInfo.TYPE_FILE:
				extBadge.setImageResource(getIconForMimeType(info.album));
				break;
			case MediaInfo.TYPE_STREAM:
				extBadge.setImageResource(R.drawable.tab_ico_streaming);
				break;
			case MediaInfo.TYPE_YOUTUBE:
				extBadge.setImageResource(R.drawable.tab_ico_youtube);
				break;
			}
		} else {
			extBadge.setVisibility(View.INVISIBLE);			
		}
		
		titleText.setText(info.path);
		
		String detail = "";
		
		switch (info.type) {
		case MediaInfo.TYPE_YOUTUBE :
			detail = info.artist;
			// YouTube rows add five tabs, an optional bookmark and the total length only when a
			// duration is known.
			if (info.duration != 0) {
				String bookmark = info.mimeType;
				int bookmarkMs = 0;
				
				// The bookmark is read from info.mimeType as milliseconds. It is used only when it
				// is all digits and not zero: "90000" gives formatDuration(90) followed by " / ".
				// Null or "0" adds nothing.
				if (bookmark != null && bookmark.matches("[0-9]+") && Integer.valueOf(bookmark) != 0) {
					bookmarkMs = Integer.valueOf(bookmark);
					bookmark = com.sysazo.compat.CommonUtils.formatDuration(bookmarkMs / 1000);
					bookmark += " / ";
				} else{
					bookmark = "";
				}
				
				detail += "\t\t\t\t\t";
				detail += bookmark;
				detail += com.sysazo.compat.CommonUtils.formatDuration(info.duration / 1000);
			}
			break;
		case MediaInfo.TYPE_FILE :
			String bookmark = info.mimeType;
			int bookmarkMs = 0;
			
			if (bookmark != null && bookmark.matches("[0-9]+") && Integer.valueOf(bookmark) != 0) {
				bookmarkMs = Integer.valueOf(bookmark);
				bookmark = com.sysazo.compat.CommonUtils.formatDuration(bookmarkMs / 1000);
				bookmark += " / ";
			} else {
				bookmark = "";
			}
			
			// Unlike YouTube rows, local rows always append the length, even when duration is 0.
			detail = bookmark;
			detail += com.sysazo.compat.CommonUtils.formatDuration(info.duration / 1000);
			break;
		case MediaInfo.TYPE_STREAM :
			detail = info.title;
			break;
		}
		
		detailText.setText(detail);
		
		// A local value of 60 becomes 60000 ms before formatting.
		long modifiedTime = info.modifiedTime;
		// Local items store the time in seconds, the others in milliseconds
		String date = com.sysazo.compat.CommonUtils.formatMillis(modifiedTime * (info.type == MediaInfo.TYPE_FILE ? 1000 : 1), "yyyy-MM-dd HH:mm");
		
		// Only local files append their size, formatted with the bytes unit, after " / ".
		if (info.type == MediaInfo.TYPE_FILE) {
			String size = com.sysazo.compat.FileUtils.formatCountWithUnit(info.size, app.getString(R.string.unit_bytes));
			date += " / " + size;
		}
		
		sizeText.setText(date);
		// The star needs both the favorite flag and a mode other than 3; GONE also removes its
		// space.
		favoriteImage.setVisibility(info.favorite && mode != 3 ? View.VISIBLE : View.GONE);
		
		// Both branches set the background and the title's selected state, so every call fully
		// defines them. Color 0 is fully transparent.
		if (info.selected) {
			itemView.setBackgroundColor(app.getResources().getColor(R.color.light_blue));
			titleText.setSelected(true);
		} else {
			itemView.setBackgroundColor(0);
			titleText.setSelected(false);
		}
	}
}
