package host.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

/**
 * Stand-in for Android's media provider, a host program: it answers
 * MediaStore.Video.Media.EXTERNAL_CONTENT_URI from an index of the video files found under
 * external storage, as a media scan would make it. The index is brought up to date with the disk
 * before every call; a delete removes the rows and their files, as the platform's provider did.
 * The host (the start command, the tests) registers it under MediaStore.AUTHORITY.
 */
public class VideoMediaProvider extends ContentProvider {
	private static final String TABLE = "video";

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("create table video (_id integer primary key autoincrement, _data text unique, title text,"
				+ " mime_type text, artist text, duration integer default 0, bookmark integer default 0,"
				+ " _size integer, resolution text, bucket_id text, bucket_display_name text, date_added integer)");
		return true;
	}

	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		scan();
		return db.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
		scan();
		try (Cursor cursor = db.query(TABLE, new String[] { MediaStore.Video.Media.DATA }, selection, selectionArgs, null, null, null)) {
			while (cursor.moveToNext()) {
				new File(cursor.getString(0)).delete();
			}
		}
		return db.delete(TABLE, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.dir/video";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("rows come from the files on external storage");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("rows come from the files on external storage");
	}

	private void scan() {
		Set<String> found = new TreeSet<>();
		collect(Environment.getExternalStorageDirectory(), found);
		try (Cursor cursor = db.query(TABLE, new String[] { MediaStore.Video.Media.DATA }, null, null, null, null, null)) {
			while (cursor.moveToNext()) {
				if (!found.remove(cursor.getString(0))) {
					db.delete(TABLE, MediaStore.Video.Media.DATA + " = ?", new String[] { cursor.getString(0) });
				}
			}
		}
		for (String path : found) {
			File file = new File(path);
			File dir = file.getParentFile();
			String name = file.getName();
			ContentValues row = new ContentValues();
			row.put(MediaStore.Video.Media.DATA, path);
			row.put(MediaStore.Video.Media.TITLE, name.substring(0, name.lastIndexOf('.')));
			row.put(MediaStore.Video.Media.MIME_TYPE, mimeType(name));
			row.put(MediaStore.Video.Media.SIZE, file.length());
			row.put(MediaStore.Video.Media.BUCKET_ID, String.valueOf(dir.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode()));
			row.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, dir.getName());
			row.put(MediaStore.Video.Media.DATE_ADDED, file.lastModified() / 1000);
			db.insert(TABLE, null, row);
		}
	}

	private static void collect(File dir, Set<String> found) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isHidden()) {
				continue;
			}
			if (file.isDirectory()) {
				collect(file, found);
			} else if (mimeType(file.getName()) != null) {
				found.add(file.getAbsolutePath());
			}
		}
	}

	private static String mimeType(String name) {
		int dot = name.lastIndexOf('.');
		String type = dot > 0 ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT)) : null;
		return type != null && type.startsWith("video/") ? type : null;
	}
}
