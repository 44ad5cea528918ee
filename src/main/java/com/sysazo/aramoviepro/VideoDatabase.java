package com.sysazo.aramoviepro;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.sysazo.compat.cache.DatabaseManager;

import java.io.ByteArrayOutputStream;
import java.util.Date;

abstract class VideoDatabase extends DatabaseManager
        implements DatabaseManager.Callback {
    private static final String DATABASE_NAME =
            "movie.db";
    private static final int DATABASE_VERSION = 2;
    static final String COLUMN_ADDED_DATE =
            "insert_date";
    static final String COLUMN_ADDED_DATE_ALT =
            COLUMN_ADDED_DATE;
    static final String COLUMN_ADDED_DATE_LEGACY =
            COLUMN_ADDED_DATE;
    static final String COLUMN_FOLDER_ADDED_DATE =
            COLUMN_ADDED_DATE;
    static final String COLUMN_ADDED_SEQUENCE =
            "sequence";
    static final String COLUMN_ADDED_SEQUENCE_ALT =
            COLUMN_ADDED_SEQUENCE;
    static final String COLUMN_BOOKMARK =
            "bookmark";
    static final String COLUMN_DURATION =
            "duration";
    static final String COLUMN_FAV_SEQUENCE =
            "fav_seq";
    static final String COLUMN_FAV_SEQUENCE_ALT =
            COLUMN_FAV_SEQUENCE;
    static final String COLUMN_FAVORITE =
            "favorite";
    static final String COLUMN_FOLDER_ID =
            "folder_id";
    static final String COLUMN_ID =
            "_id";
    static final String COLUMN_ID_ALT =
            COLUMN_ID;
    static final String COLUMN_MIME =
            "mime";
    static final String COLUMN_NAME =
            "name";
    static final String COLUMN_NAME_ALT =
            COLUMN_NAME;
    static final String COLUMN_ORIGINAL_ID =
            "original_id";
    static final String COLUMN_RESOLUTION =
            "resolution";
    static final String COLUMN_SIZE =
            "size";
    static final String COLUMN_SUBTITLE =
            "subtitle";
    static final String COLUMN_THUMBNAIL =
            "thumbnail";
    static final String COLUMN_TITLE =
            "title";
    static final String COLUMN_TITLE_ALT =
            COLUMN_TITLE;
    static final String COLUMN_TYPE =
            "type";
    static final String COLUMN_TYPE_ALT =
            COLUMN_TYPE;
    static final String COLUMN_URI =
            "uri";
    static final String COLUMN_URI_ALT =
            COLUMN_URI;
    static final int FILTER_FAVORITE =
            1;
    static final int FILTER_FOLDER =
            2;
    static final int FILTER_NONE =
            0;
    static final int FILTER_TYPE =
            3;
    static final int LAYOUT_GRID =
            9;
    static final int LAYOUT_LIST =
            8;
    static final int LIST_LIMIT =
            10;
    static final String SOURCE_YOUTUBE =
            "youtube";
    static final int SORT_DATE =
            2;
    static final int SORT_NONE =
            0;
    static final int SORT_TITLE =
            1;
    static final int STATE_DONE =
            6;
    static final int STATE_ERROR =
            7;
    static final int STATE_IDLE =
            4;
    static final int STATE_LOADING =
            5;
    static final int STATUS_FAILED =
            15;
    static final int STATUS_PAUSED =
            13;
    static final int STATUS_PENDING =
            11;
    static final int STATUS_PLAYING =
            12;
    static final int STATUS_STOPPED =
            14;
    static final int STATUS_UNKNOWN =
            16;
    static final int TYPE_LOCAL =
            1;
    static final int TYPE_REMOTE =
            2;
    static final int TYPE_STREAM =
            3;
    static final int TYPE_UNKNOWN =
            0;
    static final int VIEW_MODE_3 =
            10;

    public VideoDatabase(Context context) {
        super(context);
        open(false, context.getPackageName(), "movie.db", 2, this);
        this.context = context;
    }

    public boolean deleteFolder(int folderId) {
        boolean bool = false;
        if (folderId != 0) {
            deleteVideosInFolder(folderId);
            String str = String.format(this.context.getString(R.string.delete_folder), new Object[]{Integer.valueOf(folderId)});
            try {
                this.database.execSQL(str);
                bool = true;
            } catch (SQLException e) {
            }
        }
        return bool;
    }

    public boolean deleteVideo(long videoId) {
        boolean bool = false;
        if (videoId > 0L) {
            String str = this.context.getString(R.string.delete_video);
            str = str + " where _id = " + videoId;
            try {
                this.database.execSQL(str);
                bool = true;
            } catch (SQLException e) {
            }
        }
        return bool;
    }

    public boolean deleteVideos(String[] ids) {
        boolean bool = false;
        if ((ids != null) && (ids.length > 0)) {
            String str1 = this.context.getString(R.string.delete_video);
            String str2 = " where _id = " + ids[0];
            for (int i = 0; ; i++) {
                if (i >= ids.length) {
                    try {
                        this.database.execSQL(str1 + str2);
                        bool = true;
                    } catch (SQLException e) {
                    }
                    break;
                }
                str2 = str2 + " or _id = " + ids[i];
            }
        }
        return bool;
    }

    /** Removes the rows of device videos, whose subtitle column holds their media store id. */
    public boolean removeItems(String[] mediaIds) {
        boolean bool = false;
        if ((mediaIds != null) && (mediaIds.length > 0)) {
            String str = this.context.getString(R.string.delete_video) + " where subtitle = ?";
            try {
                for (String mediaId : mediaIds)
                    this.database.execSQL(str, new Object[]{mediaId});
                bool = true;
            } catch (SQLException e) {
            }
        }
        return bool;
    }

    public boolean deleteVideosInFolder(long folderId) {
        boolean bool = false;
        if (folderId != 0L) {
            String str = this.context.getString(R.string.delete_video);
            str = str + " where folder_id = " + folderId;
            try {
                this.database.execSQL(str);
                bool = true;
            } catch (SQLException e) {
            }
        }
        return bool;
    }

    public void clearTables() {
        String[] statements = this.context.getResources().getStringArray(R.array.db_clear);
        if (statements != null) {
            for (int i = 0; ; i++) {
                if (i >= statements.length) {
                    return;
                }
                try {
                    database.execSQL(statements[i]);
                } catch (SQLException e) {
                    return;
                }
            }
        }
    }

    public int countFolderVideos(long folderId) {
        int i = 0;
        String str = String.format(this.context.getString(R.string.select_folder_count), new Object[]{Long.valueOf(folderId)});
        Cursor cursor = this.database.rawQuery(str, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                i = cursor.getInt(0);
            }
            cursor.close();
        }
        return i;
    }

    public int countVideosByType(int type) {
        int i = 0;
        String str = String.format(this.context.getString(R.string.select_video_type_count), new Object[]{Integer.valueOf(type)});
        Cursor cursor = this.database.rawQuery(str, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                i = cursor.getInt(0);
            }
            cursor.close();
        }
        return i;
    }

    public boolean folderNameExists(int type, String name) {
        boolean bool = true;
        String str = String.format(this.context.getString(R.string.select_folder_name), new Object[]{Integer.valueOf(type), name});
        Cursor cursor = this.database.rawQuery(str, new String[]{name});
        if (cursor != null) {
            if (cursor.getCount() <= 0) {
                bool = false;
            }
            cursor.close();
        } else {
            bool = false;
        }
        return bool;
    }

    public Models.Folder getFolder(long folderId) {
        Models.Folder folder = null;
        String str = String.format(this.context.getString(R.string.select_folder_id), new Object[]{Long.valueOf(folderId)});
        Cursor cursor = this.database.rawQuery(str, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                folder = new Models.Folder(cursor.getLong(0), cursor.getString(1), cursor.getInt(2), new Date(cursor.getLong(3)));
            }
            cursor.close();
        }
        return folder;
    }

    public Bitmap getThumbnail(long videoId) {
        byte[] blob = null;
        Bitmap bitmap = null;
        String str = String.format(this.context.getString(R.string.select_thumbnail), new Object[]{Long.valueOf(videoId)});
        Cursor cursor = this.database.rawQuery(str, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                blob = cursor.getBlob(0);
            }
            cursor.close();
        }
        if (blob != null) {
            bitmap = BitmapFactory.decodeByteArray(blob, 0, blob.length);
        }
        return bitmap;
    }

    public Models.MediaItem getVideo(long videoId) {
        Models.MediaItem item = null;
        String str = this.context.getString(R.string.select_video_with_thumbnail);
        str = str + " where Video._id = " + videoId;
        Cursor cursor = this.database.rawQuery(str, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Columns 0-16 hold the video fields, column 17 the thumbnail blob.
                item = new Models.MediaItem(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                        cursor.getInt(3), cursor.getString(4), cursor.getLong(5), cursor.getInt(6),
                        cursor.getString(7), cursor.getInt(8), cursor.getInt(9), cursor.getInt(10) == 1,
                        cursor.getInt(11), cursor.getString(12), cursor.getString(13), cursor.getInt(14),
                        cursor.getString(15), new Date(cursor.getLong(16)));
                byte[] blob = cursor.getBlob(17);
                if (blob != null) {
                    item.thumbnail = BitmapFactory.decodeByteArray(blob, 0, blob.length);
                }
            }
            cursor.close();
        }
        return item;
    }

    public long insertFolder(int type, String name) {
        long id = 0L;
        long now = new Date().getTime();
        String str = String.format(this.context.getString(R.string.insert_folder), new Object[]{name, Integer.valueOf(type), Long.valueOf(now)});
        try (SQLiteStatement statement = this.database.compileStatement(str)) {
            statement.bindString(1, name);
            long rowId = statement.executeInsert();
            if (rowId != -1)
                id = rowId;
            return id;
        } catch (SQLException e) {

        }
        return ((long) id);
    }

    public long insertOrUpdateVideoFile(String uri, String title, String mime, long size, String info
            , long duration, String originalId, long folderId) {
        long id = 0L;
        long existingId = findVideoIdByUri(uri);
        if (existingId != 0) {
            // An already known uri only gets its original id refreshed.
            if (!getVideo(existingId).path.equals(originalId))
                updateOriginalId(existingId, originalId);
        } else {
            String str = String.format(this.context.getString(R.string.insert_video_file), new Object[]{uri, title, mime, Long.valueOf(size), info, Long.valueOf(duration), originalId, Long.valueOf(folderId)});
            try (SQLiteStatement statement = this.database.compileStatement(str)) {
                // Text is bound as it was formatted before, a null as "null".
                statement.bindAllArgsAsStrings(new String[]{String.valueOf(uri), String.valueOf(title), String.valueOf(mime), String.valueOf(info), String.valueOf(originalId), String.valueOf(originalId)});
                long rowId = statement.executeInsert();
                if (rowId != -1L)
                    id = rowId;
            } catch (SQLException e) {

            }
        }
        return id;
    }

    public long insertVideo(String uri, String title, int type, int duration, String mime, String subtitle, String originalId, long folderId) {
        long id = 0L;
        String str1 = String.format(this.context.getString(R.string.select_video_seq_max), new Object[]{Long.valueOf(folderId)});
        int i = 0;
        Cursor cursor = this.database.rawQuery(str1, null);
        if (cursor != null) {
            if (cursor.moveToFirst())
                i = cursor.getInt(0);
            cursor.close();
        }
        String str2 = this.context.getString(R.string.insert_video);
        str1 = String.format(str2, new Object[]{uri, title, Integer.valueOf(type), Integer.valueOf(duration), Integer.valueOf(i + 1), Long.valueOf(folderId), mime, subtitle, originalId, Long.valueOf(new Date().getTime())});
        try (SQLiteStatement statement = this.database.compileStatement(str1)) {
            statement.bindAllArgsAsStrings(new String[]{String.valueOf(uri), String.valueOf(title), String.valueOf(mime), String.valueOf(subtitle), String.valueOf(originalId)});
            long rowId = statement.executeInsert();
            if (rowId != -1L)
                id = rowId;
            return id;
        } catch (SQLException e) {

        }
        return ((long) id);
    }

    public long findVideoIdByUri(String uri) {
        long l = 0L;
        String str = this.context.getString(R.string.select_video_id);
        str = str + " where uri = ?";
        Cursor cursor = this.database.rawQuery(str, new String[]{String.valueOf(uri)});
        if (cursor != null) {
            if (cursor.moveToFirst())
                l = cursor.getLong(0);
            cursor.close();
        }
        return l;
    }

    public boolean pushFavoriteSequence(long videoId, int sequence) {
        boolean bool = false;
        if (videoId != 0L) {
            String str = String.format(this.context.getString(R.string.update_video_favorite_push), new Object[]{Integer.valueOf(sequence)});
            try {
                this.database.execSQL(str);
            } catch (SQLException e) {
                return bool;
            }
            str = String.format(this.context.getString(R.string.update_video_favorite), new Object[]{Integer.valueOf(1), Integer.valueOf(sequence), Long.valueOf(videoId)});
            try {
                this.database.execSQL(str);
            } catch (SQLException e) {
                return bool;
            }
            bool = true;
        }
        return bool;
    }

    public Models.Folder[] queryFolders(int type, String orderBy, boolean ascending) {
        Models.Folder[] folders = null;
        String str = String.format(this.context.getString(R.string.select_folder), new Object[]{Integer.valueOf(type)});
        str = str + " order by " + orderBy + " COLLATE NOCASE" + (ascending ? " asc" : " desc");
        Cursor cursor = this.database.rawQuery(str, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                folders = new Models.Folder[cursor.getCount()];
                int i = 0;
                do {
                    folders[i] = new Models.Folder(cursor.getLong(0), cursor.getString(1), cursor.getInt(2), new Date(cursor.getLong(3)));
                    i++;
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return folders;
    }

    public Models.MediaItem[] queryFavoriteVideos(String orderBy, boolean ascending) {
        Models.MediaItem[] items = null;
        String str = this.context.getString(R.string.select_video_with_thumbnail);
        str = str + " where favorite != 0";
        str = str + " order by " + orderBy + (ascending ? " asc" : " desc");
        Cursor cursor = this.database.rawQuery(str, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                items = new Models.MediaItem[cursor.getCount()];
                int i = 0;
                do {
                    items[i] = new Models.MediaItem(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                            cursor.getInt(3), cursor.getString(4), cursor.getLong(5), cursor.getInt(6),
                            cursor.getString(7), cursor.getInt(8), cursor.getInt(9), cursor.getInt(10) == 1,
                            cursor.getInt(11), cursor.getString(12), cursor.getString(13), cursor.getInt(14),
                            cursor.getString(15), new Date(cursor.getLong(16)));
                    byte[] blob = cursor.getBlob(17);
                    if (blob != null)
                        items[i].thumbnail = BitmapFactory.decodeByteArray(blob, 0, blob.length);
                    i++;
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return items;
    }

    public Models.MediaItem[] queryVideosByFolder(long folderId, String orderBy, boolean ascending) {
        Models.MediaItem[] items = null;
        String str = this.context.getString(R.string.select_video_with_thumbnail);
        str = str + " where folder_id = " + folderId;
        str = str + " order by " + orderBy + (ascending ? " asc" : " desc");
        Cursor cursor = this.database.rawQuery(str, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                items = new Models.MediaItem[cursor.getCount()];
                int i = 0;
                do {
                    items[i] = new Models.MediaItem(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                            cursor.getInt(3), cursor.getString(4), cursor.getLong(5), cursor.getInt(6),
                            cursor.getString(7), cursor.getInt(8), cursor.getInt(9), cursor.getInt(10) == 1,
                            cursor.getInt(11), cursor.getString(12), cursor.getString(13), cursor.getInt(14),
                            cursor.getString(15), new Date(cursor.getLong(16)));
                    byte[] blob = cursor.getBlob(17);
                    if (blob != null)
                        items[i].thumbnail =
                                BitmapFactory.decodeByteArray(blob, 0, blob.length);
                    i++;
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return items;
    }

    public Models.MediaItem[] queryVideosByType(int type, String orderBy, boolean ascending) {
        Models.MediaItem[] items = null;
        String str = this.context.getString(R.string.select_video);
        str = str + " where " + "type" + " = " + type;
        str = str + " order by " + orderBy + (ascending ? " asc" : " desc");
        Cursor cursor = this.database.rawQuery(str, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                items = new Models.MediaItem[cursor.getCount()];
                int i = 0;
                do {
                    items[i] = new Models.MediaItem(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                            cursor.getInt(3), cursor.getString(4), cursor.getLong(5), cursor.getInt(6),
                            cursor.getString(7), cursor.getInt(8), cursor.getInt(9), cursor.getInt(10) == 1,
                            cursor.getInt(11), cursor.getString(12), cursor.getString(13), cursor.getInt(14),
                            cursor.getString(15), new Date(cursor.getLong(16)));
                    i++;
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return items;
    }

    public boolean saveThumbnail(long videoId, Bitmap bitmap) {
        boolean bool = true;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        try (SQLiteStatement statement = this.database.compileStatement(this.context.getString(R.string.insert_thumbnail))) {
            statement.bindLong(1, videoId);
            statement.bindBlob(2, stream.toByteArray());
            statement.execute();
            return bool;
        } catch (SQLException e) {

        }
        return false;
    }

    public boolean setVideoFavorite(long videoId, boolean favorite) {
        boolean bool = false;
        if (videoId != 0L) {
            int i = 0;
            if (favorite) {
                String str1 = this.context.getString(R.string.select_video_favorite_max);
                Cursor cursor = this.database.rawQuery(str1, null);
                if (cursor != null) {
                    i = cursor.moveToFirst() ? cursor.getInt(0) + 1 : 0;
                    cursor.close();
                }
            }
            String str2 = String.format(this.context.getString(R.string.update_video_favorite), new Object[]{favorite ? 1 : 0, Integer.valueOf(i), Long.valueOf(videoId)});
            try {
                this.database.execSQL(str2);
                bool = true;
            } catch (SQLException e) {
            }
        }
        return bool;
    }

    public boolean updateFolderName(long folderId, String name) {
        boolean bool = true;
        if ((folderId != 0L) && (!TextUtils.isEmpty(name))) {
            String str = String.format(this.context.getString(R.string.update_folder), new Object[]{name, Long.valueOf(folderId)});
            try {
                this.database.execSQL(str, new Object[]{name});
            } catch (SQLException e) {
                return false;
            }
        } else {
            return false;
        }
        return bool;
    }

    private boolean updateOriginalId(long videoId, String originalId) {
        boolean bool = true;
        if ((videoId != 0L) && (!TextUtils.isEmpty(originalId))) {
            String str = String.format(this.context.getString(R.string.update_video_originalid), new Object[]{originalId, Long.valueOf(videoId)});
            try {
                this.database.execSQL(str);
            } catch (SQLException e) {
                return false;
            }
        } else {
            return false;
        }
        return bool;
    }

    public boolean updateVideoBookmark(long videoId, String bookmark) {
        boolean bool = true;
        if ((videoId != 0L) && (!TextUtils.isEmpty(bookmark))) {
            String str = String.format(this.context.getString(R.string.update_video_bookmark), new Object[]{bookmark, Long.valueOf(videoId)});
            try {
                this.database.execSQL(str);
            } catch (SQLException e) {
                return false;
            }
        } else {
            return false;
        }
        return bool;
    }

    public boolean updateVideoDuration(long videoId, long duration) {
        boolean bool = true;
        if ((videoId != 0L) && (duration != 0L)) {
            String str = String.format(this.context.getString(R.string.update_video_duration), new Object[]{Long.valueOf(duration), Long.valueOf(videoId)});
            try {
                this.database.execSQL(str);
            } catch (SQLException e) {
                return false;
            }
        } else {
            return false;
        }
        return bool;
    }

    public boolean updateVideoFolder(long videoId, long folderId) {
        boolean bool = true;
        if ((videoId != 0L) && (folderId != 0L)) {
            String str = String.format(this.context.getString(R.string.update_video_folder), new Object[]{Long.valueOf(folderId), Long.valueOf(videoId)});
            try {
                this.database.execSQL(str);
            } catch (SQLException e) {
                return false;
            }
        } else {
            return false;
        }
        return bool;
    }

    public boolean updateVideoResolution(long videoId, int resolution) {
        boolean bool = true;
        if ((videoId != 0L) && (resolution != 0)) {
            String str = String.format(this.context.getString(R.string.update_video_resolution), new Object[]{Integer.valueOf(resolution), Long.valueOf(videoId)});
            try {
                this.database.execSQL(str);
            } catch (SQLException e) {
                return false;
            }
        } else {
            return false;
        }
        return bool;
    }

    public boolean updateVideoSequence(int oldSequence, long folderId, long videoId, int newSequence) {
        boolean bool = false;
        if (videoId != 0L) {
            String str = String.format(this.context.getString(R.string.update_video_sequence_push), new Object[]{Integer.valueOf(oldSequence), Long.valueOf(folderId), Integer.valueOf(newSequence)});
            try {
                this.database.execSQL(str);
            } catch (SQLException e) {
                return bool;
            }
            str = String.format(this.context.getString(R.string.update_video_sequence), new Object[]{Integer.valueOf(newSequence), Long.valueOf(videoId)});
            try {
                this.database.execSQL(str);
            } catch (SQLException e) {
                return bool;
            }
            bool = true;
        }
        return bool;
    }

    public boolean updateVideoTitle(long videoId, String title) {
        boolean bool = true;
        if ((videoId != 0L) && (!TextUtils.isEmpty(title))) {
            String str = String.format(this.context.getString(R.string.update_video_title), new Object[]{title, Long.valueOf(videoId)});
            try {
                this.database.execSQL(str, new Object[]{title});
            } catch (SQLException e) {
                return false;
            }
        } else {
            return false;
        }
        return bool;
    }

    @Override
    public void onOpened(DatabaseManager manager) {

    }

    @Override
    public boolean onCreateTables(SQLiteDatabase db) {
        boolean bool = false;
        String[] statements = this.context.getResources().getStringArray(R.array.ddl);
        if (statements != null) {
            for (int i = 0; i < statements.length; i++) {
                try {
                    db.execSQL(statements[i]);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            bool = true;
        }
        return bool;
    }

    @Override
    public boolean onPopulate(SQLiteDatabase db) {
        return true;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(">>>>>", "onDatabaseUpgrade");
    }
}
