/*
 * Keeps the video library in a SQLite database and reads it back: folders, video rows with
 * bookmark, duration, favorite and sequence fields, and thumbnails stored as JPEG blobs. Almost
 * every statement comes from a string resource, filled in by String.format or by bound arguments,
 * and runs on the database field inherited from DatabaseManager. The constructor opens the
 * database and registers this object as its callback, so DatabaseManager can call onCreateTables,
 * which builds the schema from the ddl array. Writers catch SQLException and report failure as
 * false or an id of 0. Queries return null when no row matches. Favorite and sequence moves run
 * two statements in a fixed order, with no transaction around them.
 */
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

/**
 * Abstract, so only a subclass can be created. The class is also its own DatabaseManager.Callback
 * and passes itself as the last argument to open.
 */
abstract class VideoDatabase extends DatabaseManager
        implements DatabaseManager.Callback {
    private static final String DATABASE_NAME =
            "movie.db";
    /**
     * Passed to open together with the file name. onUpgrade only logs, so raising this value
     * changes no schema.
     */
    private static final int DATABASE_VERSION = 2;
    static final String COLUMN_ADDED_DATE =
            "insert_date";
    /**
     * The _ALT, _LEGACY and folder aliases all resolve to the same column text as their base
     * constant, so code using either spelling queries the same column.
     */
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
    /**
     * Filter codes run from 0 to 3 and sort codes from 0 to 2. The layout, state and status groups
     * below use other numbers, but LIST_LIMIT and VIEW_MODE_3 are both 10.
     */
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
        // The package name, file name, version and this callback go to DatabaseManager.open before
        // any query can use the database field.
        open(false, context.getPackageName(), DATABASE_NAME, DATABASE_VERSION, this);
        this.context = context;
    }

    /**
     * A folder id of 0 is rejected and yields false without touching the database.
     */
    public boolean deleteFolder(int folderId) {
        boolean result = false;
        if (folderId != 0) {
            // Videos are deleted first and their result is ignored, so a failed folder delete can
            // still leave the folder's videos removed.
            deleteVideosInFolder(folderId);
            String sql = String.format(this.context.getString(R.string.delete_folder), folderId);
            try {
                this.database.execSQL(sql);
                result = true;
            } catch (SQLException e) {
            }
        }
        return result;
    }

    /**
     * Only positive ids are accepted. The id is appended as a number to the delete_video
     * statement's where clause.
     */
    public boolean deleteVideo(long videoId) {
        boolean result = false;
        if (videoId > 0L) {
            String sql = this.context.getString(R.string.delete_video);
            sql = sql + " where _id = " + videoId;
            try {
                this.database.execSQL(sql);
                result = true;
            } catch (SQLException e) {
            }
        }
        return result;
    }

    /**
     * Builds one OR chain and runs a single delete. For ["3","7"] the clause is "where _id = 3 or
     * _id = 3 or _id = 7"; the repeated first id matches the same rows. Each id is pasted in as
     * raw SQL, so it must be numeric text.
     */
    public boolean deleteVideos(String[] ids) {
        boolean result = false;
        if ((ids != null) && (ids.length > 0)) {
            String sql = this.context.getString(R.string.delete_video);
            String where = " where _id = " + ids[0];
            // The loop ends by running the statement once every id has been appended. A null or
            // empty array never reaches it and returns false.
            for (int i = 0; ; i++) {
                if (i >= ids.length) {
                    try {
                        this.database.execSQL(sql + where);
                        result = true;
                    } catch (SQLException e) {
                    }
                    break;
                }
                where = where + " or _id = " + ids[i];
            }
        }
        return result;
    }

    /** Removes the rows of device videos, whose subtitle column holds their media store id. */
    public boolean removeItems(String[] mediaIds) {
        // Runs one parameterised delete per id. The first SQLException stops the loop and returns
        // false, while rows already deleted stay deleted.
        boolean result = false;
        if ((mediaIds != null) && (mediaIds.length > 0)) {
            String sql = this.context.getString(R.string.delete_video) + " where subtitle = ?";
            try {
                for (String mediaId : mediaIds)
                    this.database.execSQL(sql, new Object[]{mediaId});
                result = true;
            } catch (SQLException e) {
            }
        }
        return result;
    }

    /**
     * Also called by deleteFolder. A folder id of 0 returns false.
     */
    public boolean deleteVideosInFolder(long folderId) {
        boolean result = false;
        if (folderId != 0L) {
            String sql = this.context.getString(R.string.delete_video);
            sql = sql + " where folder_id = " + folderId;
            try {
                this.database.execSQL(sql);
                result = true;
            } catch (SQLException e) {
            }
        }
        return result;
    }

    /**
     * Runs each statement of the db_clear array in order. A failure stops at that statement,
     * leaving later ones unrun, and the caller gets no result.
     */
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

    /**
     * Returns the first column of the first row from the folder count query, or 0 when there is no
     * row or no cursor.
     */
    public int countFolderVideos(long folderId) {
        int count = 0;
        String sql = String.format(this.context.getString(R.string.select_folder_count), folderId);
        Cursor cursor = this.database.rawQuery(sql, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            cursor.close();
        }
        return count;
    }

    public int countVideosByType(int type) {
        int count = 0;
        String sql = String.format(this.context.getString(R.string.select_video_type_count), type);
        Cursor cursor = this.database.rawQuery(sql, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            cursor.close();
        }
        return count;
    }

    /**
     * Starts at true, so a cursor with at least one row means the name exists. An empty result or
     * a null cursor gives false.
     */
    public boolean folderNameExists(int type, String name) {
        boolean result = true;
        String sql = String.format(this.context.getString(R.string.select_folder_name), type, name);
        // The name is given both to the format call and as the only bound argument, so the bind
        // array must match the placeholders the template leaves in the SQL.
        Cursor cursor = this.database.rawQuery(sql, new String[]{name});
        if (cursor != null) {
            if (cursor.getCount() <= 0) {
                result = false;
            }
            cursor.close();
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Returns null when no folder has this id.
     */
    public Models.Folder getFolder(long folderId) {
        Models.Folder folder = null;
        String sql = String.format(this.context.getString(R.string.select_folder_id), folderId);
        Cursor cursor = this.database.rawQuery(sql, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Columns 0 to 3 become the id, the name, an int field and a date read as epoch
                // milliseconds.
                folder = new Models.Folder(cursor.getLong(0), cursor.getString(1), cursor.getInt(2), new Date(cursor.getLong(3)));
            }
            cursor.close();
        }
        return folder;
    }

    /**
     * Returns null when there is no row, the blob is null, or BitmapFactory cannot decode the
     * bytes.
     */
    public Bitmap getThumbnail(long videoId) {
        byte[] blob = null;
        Bitmap bitmap = null;
        String sql = String.format(this.context.getString(R.string.select_thumbnail), videoId);
        Cursor cursor = this.database.rawQuery(sql, null);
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

    /**
     * Joins the video with its thumbnail and returns null when the id is unknown. Column 10 counts
     * as true only when it equals exactly 1.
     */
    public Models.MediaItem getVideo(long videoId) {
        Models.MediaItem item = null;
        String sql = this.context.getString(R.string.select_video_with_thumbnail);
        sql = sql + " where Video._id = " + videoId;
        Cursor cursor = this.database.rawQuery(sql, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Columns 0-16 hold the video fields, column 17 the thumbnail blob.
                item = new Models.MediaItem(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                        cursor.getInt(3), cursor.getString(4), cursor.getLong(5), cursor.getInt(6),
                        cursor.getString(7), cursor.getInt(8), cursor.getInt(9), cursor.getInt(10) == 1,
                        cursor.getInt(11), cursor.getString(12), cursor.getString(13), cursor.getInt(14),
                        cursor.getString(15), new Date(cursor.getLong(16)));
                // The blob is read while the cursor is still open. Decoding here means each
                // returned item already carries its bitmap.
                byte[] blob = cursor.getBlob(17);
                if (blob != null) {
                    item.thumbnail = BitmapFactory.decodeByteArray(blob, 0, blob.length);
                }
            }
            cursor.close();
        }
        return item;
    }

    /**
     * Returns the new row id, or 0 when the insert reports -1 or throws. The current time in
     * milliseconds is passed to the format alongside the name and type.
     */
    public long insertFolder(int type, String name) {
        long id = 0L;
        long now = new Date().getTime();
        String sql = String.format(this.context.getString(R.string.insert_folder), name, type, now);
        try (SQLiteStatement statement = this.database.compileStatement(sql)) {
            // The name is bound as the statement's first argument, in addition to being passed to
            // the format call.
            statement.bindString(1, name);
            long rowId = statement.executeInsert();
            if (rowId != -1)
                id = rowId;
            return id;
        } catch (SQLException e) {

        }
        return id;
    }

    /**
     * Returns the new id only when a row is inserted. It returns 0 both when the uri already
     * exists and when the insert fails, so callers cannot tell these cases apart by the result.
     */
    public long insertOrUpdateVideoFile(String uri, String title, String mime, long size, String info
            , long duration, String originalId, long folderId) {
        long id = 0L;
        // The lookup by uri decides between an update and an insert. A result of 0 means no row
        // has this uri.
        long existingId = findVideoIdByUri(uri);
        if (existingId != 0) {
            // An already known uri only gets its original id refreshed.
            if (!getVideo(existingId).path.equals(originalId))
                updateOriginalId(existingId, originalId);
        } else {
            // Numeric fields such as size, duration and folderId go in through the format call.
            // The text fields are bound below.
            String sql = String.format(this.context.getString(R.string.insert_video_file), uri, title, mime, size, info, duration, originalId, folderId);
            try (SQLiteStatement statement = this.database.compileStatement(sql)) {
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

    /**
     * Appends the video to the end of its folder's sequence and stamps it with the current time.
     * Returns the new id, or 0 on failure.
     */
    public long insertVideo(String uri, String title, int type, int duration, String mime, String subtitle, String originalId, long folderId) {
        long id = 0L;
        String sql = String.format(this.context.getString(R.string.select_video_seq_max), folderId);
        int sequence = 0;
        Cursor cursor = this.database.rawQuery(sql, null);
        if (cursor != null) {
            if (cursor.moveToFirst())
                sequence = cursor.getInt(0);
            cursor.close();
        }
        String template = this.context.getString(R.string.insert_video);
        // If the folder's highest sequence is 4, the new row gets 5. The read and the insert are
        // separate steps with no transaction between them.
        sql = String.format(template, uri, title, type, duration, sequence + 1, folderId, mime, subtitle, originalId, new Date().getTime());
        try (SQLiteStatement statement = this.database.compileStatement(sql)) {
            statement.bindAllArgsAsStrings(new String[]{String.valueOf(uri), String.valueOf(title), String.valueOf(mime), String.valueOf(subtitle), String.valueOf(originalId)});
            long rowId = statement.executeInsert();
            if (rowId != -1L)
                id = rowId;
            return id;
        } catch (SQLException e) {

        }
        return id;
    }

    /**
     * Returns 0 when no row has this uri. A null uri is bound as the text "null" through
     * String.valueOf.
     */
    public long findVideoIdByUri(String uri) {
        long id = 0L;
        String sql = this.context.getString(R.string.select_video_id);
        sql = sql + " where uri = ?";
        Cursor cursor = this.database.rawQuery(sql, new String[]{String.valueOf(uri)});
        if (cursor != null) {
            if (cursor.moveToFirst())
                id = cursor.getLong(0);
            cursor.close();
        }
        return id;
    }

    /**
     * First runs the push statement formatted with the sequence, then marks the video as favorite
     * (1) at that sequence. A failure in the first step leaves the video untouched, but if the
     * second step fails, the first step's changes remain.
     */
    public boolean pushFavoriteSequence(long videoId, int sequence) {
        boolean result = false;
        if (videoId != 0L) {
            String sql = String.format(this.context.getString(R.string.update_video_favorite_push), sequence);
            try {
                this.database.execSQL(sql);
            } catch (SQLException e) {
                return result;
            }
            sql = String.format(this.context.getString(R.string.update_video_favorite), 1, sequence, videoId);
            try {
                this.database.execSQL(sql);
            } catch (SQLException e) {
                return result;
            }
            result = true;
        }
        return result;
    }

    /**
     * Returns null rather than an empty array when no folder of this type exists. orderBy is
     * pasted into the SQL as is, so it must be a valid column expression.
     */
    public Models.Folder[] queryFolders(int type, String orderBy, boolean ascending) {
        Models.Folder[] folders = null;
        String sql = String.format(this.context.getString(R.string.select_folder), type);
        // COLLATE NOCASE makes the name ordering ignore letter case. The video queries below add
        // no collation.
        sql = sql + " order by " + orderBy + " COLLATE NOCASE" + (ascending ? " asc" : " desc");
        Cursor cursor = this.database.rawQuery(sql, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // The array is sized from the cursor count, so each row fills exactly one slot in
                // the do-while loop.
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

    /**
     * Matches every row with a nonzero favorite value and decodes each row's thumbnail blob.
     * Returns null when there are no favorites.
     */
    public Models.MediaItem[] queryFavoriteVideos(String orderBy, boolean ascending) {
        Models.MediaItem[] items = null;
        String sql = this.context.getString(R.string.select_video_with_thumbnail);
        sql = sql + " where favorite != 0";
        sql = sql + " order by " + orderBy + (ascending ? " asc" : " desc");
        Cursor cursor = this.database.rawQuery(sql, null);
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

    /**
     * Same row mapping and thumbnail decoding as queryFavoriteVideos, filtered by folder_id
     * instead of the favorite flag.
     */
    public Models.MediaItem[] queryVideosByFolder(long folderId, String orderBy, boolean ascending) {
        Models.MediaItem[] items = null;
        String sql = this.context.getString(R.string.select_video_with_thumbnail);
        sql = sql + " where folder_id = " + folderId;
        sql = sql + " order by " + orderBy + (ascending ? " asc" : " desc");
        Cursor cursor = this.database.rawQuery(sql, null);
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

    /**
     * Uses select_video, which has no thumbnail join, so column 17 is never read and every item's
     * thumbnail stays unset.
     */
    public Models.MediaItem[] queryVideosByType(int type, String orderBy, boolean ascending) {
        Models.MediaItem[] items = null;
        String sql = this.context.getString(R.string.select_video);
        sql = sql + " where " + "type" + " = " + type;
        sql = sql + " order by " + orderBy + (ascending ? " asc" : " desc");
        Cursor cursor = this.database.rawQuery(sql, null);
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
        boolean result = true;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The bitmap must not be null. It is compressed as JPEG at quality 100, and those bytes
        // are stored as the blob.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        // The video id and the JPEG bytes are bound as arguments 1 and 2 of the insert_thumbnail
        // statement. Returns true once execute completes, and false on SQLException.
        try (SQLiteStatement statement = this.database.compileStatement(this.context.getString(R.string.insert_thumbnail))) {
            statement.bindLong(1, videoId);
            statement.bindBlob(2, stream.toByteArray());
            statement.execute();
            return result;
        } catch (SQLException e) {

        }
        return false;
    }

    /**
     * Marking a video as favorite places it after the current highest favorite sequence. Clearing
     * the flag resets its sequence to 0. A video id of 0 returns false.
     */
    public boolean setVideoFavorite(long videoId, boolean favorite) {
        boolean result = false;
        if (videoId != 0L) {
            int sequence = 0;
            if (favorite) {
                String maxQuery = this.context.getString(R.string.select_video_favorite_max);
                Cursor cursor = this.database.rawQuery(maxQuery, null);
                if (cursor != null) {
                    // If the highest favorite sequence is 3, the video gets 4. A NULL maximum
                    // reads as 0 and gives 1, and only a query with no row gives 0.
                    sequence = cursor.moveToFirst() ? cursor.getInt(0) + 1 : 0;
                    cursor.close();
                }
            }
            // The flag goes in as 1 or 0 together with the sequence and the id, all through the
            // format call.
            String sql = String.format(this.context.getString(R.string.update_video_favorite), favorite ? 1 : 0, sequence, videoId);
            try {
                this.database.execSQL(sql);
                result = true;
            } catch (SQLException e) {
            }
        }
        return result;
    }

    /**
     * Rejects an id of 0 or an empty or null name. The name goes into the format call and is also
     * bound as an argument.
     */
    public boolean updateFolderName(long folderId, String name) {
        boolean result = true;
        if ((folderId != 0L) && (!TextUtils.isEmpty(name))) {
            String sql = String.format(this.context.getString(R.string.update_folder), name, folderId);
            try {
                this.database.execSQL(sql, new Object[]{name});
            } catch (SQLException e) {
                return false;
            }
        } else {
            return false;
        }
        return result;
    }

    /**
     * Called only by insertOrUpdateVideoFile. It refuses an id of 0 and an empty original id, so a
     * blank value never overwrites a stored one.
     */
    private boolean updateOriginalId(long videoId, String originalId) {
        boolean result = true;
        if ((videoId != 0L) && (!TextUtils.isEmpty(originalId))) {
            String sql = String.format(this.context.getString(R.string.update_video_originalid), originalId, videoId);
            try {
                this.database.execSQL(sql);
            } catch (SQLException e) {
                return false;
            }
        } else {
            return false;
        }
        return result;
    }

    /**
     * An empty bookmark returns false without touching the row, so this method cannot clear a
     * bookmark.
     */
    public boolean updateVideoBookmark(long videoId, String bookmark) {
        boolean result = true;
        if ((videoId != 0L) && (!TextUtils.isEmpty(bookmark))) {
            String sql = String.format(this.context.getString(R.string.update_video_bookmark), bookmark, videoId);
            try {
                this.database.execSQL(sql);
            } catch (SQLException e) {
                return false;
            }
        } else {
            return false;
        }
        return result;
    }

    /**
     * A duration of 0 counts as unknown and is rejected, so it never overwrites a stored duration.
     */
    public boolean updateVideoDuration(long videoId, long duration) {
        boolean result = true;
        if ((videoId != 0L) && (duration != 0L)) {
            String sql = String.format(this.context.getString(R.string.update_video_duration), duration, videoId);
            try {
                this.database.execSQL(sql);
            } catch (SQLException e) {
                return false;
            }
        } else {
            return false;
        }
        return result;
    }

    /**
     * Moves a video to another folder. Both ids must be nonzero, and the video's sequence is left
     * as it was.
     */
    public boolean updateVideoFolder(long videoId, long folderId) {
        boolean result = true;
        if ((videoId != 0L) && (folderId != 0L)) {
            String sql = String.format(this.context.getString(R.string.update_video_folder), folderId, videoId);
            try {
                this.database.execSQL(sql);
            } catch (SQLException e) {
                return false;
            }
        } else {
            return false;
        }
        return result;
    }

    /**
     * A resolution of 0 is rejected, as with duration.
     */
    public boolean updateVideoResolution(long videoId, int resolution) {
        boolean result = true;
        if ((videoId != 0L) && (resolution != 0)) {
            String sql = String.format(this.context.getString(R.string.update_video_resolution), resolution, videoId);
            try {
                this.database.execSQL(sql);
            } catch (SQLException e) {
                return false;
            }
        } else {
            return false;
        }
        return result;
    }

    /**
     * The push statement is formatted with the old sequence, the folder and the new sequence, and
     * runs before the video's own sequence is set. If the second step fails, the push has already
     * been applied.
     */
    public boolean updateVideoSequence(int oldSequence, long folderId, long videoId, int newSequence) {
        boolean result = false;
        if (videoId != 0L) {
            String sql = String.format(this.context.getString(R.string.update_video_sequence_push), oldSequence, folderId, newSequence);
            try {
                this.database.execSQL(sql);
            } catch (SQLException e) {
                return result;
            }
            sql = String.format(this.context.getString(R.string.update_video_sequence), newSequence, videoId);
            try {
                this.database.execSQL(sql);
            } catch (SQLException e) {
                return result;
            }
            result = true;
        }
        return result;
    }

    /**
     * Same checks as updateFolderName: the title is both formatted into the SQL and bound as an
     * argument, and an empty title returns false.
     */
    public boolean updateVideoTitle(long videoId, String title) {
        boolean result = true;
        if ((videoId != 0L) && (!TextUtils.isEmpty(title))) {
            String sql = String.format(this.context.getString(R.string.update_video_title), title, videoId);
            try {
                this.database.execSQL(sql, new Object[]{title});
            } catch (SQLException e) {
                return false;
            }
        } else {
            return false;
        }
        return result;
    }

    /**
     * Does nothing after the database opens.
     */
    @Override
    public void onOpened(DatabaseManager manager) {

    }

    /**
     * Runs every statement of the ddl array. A failing statement is logged and skipped, so the
     * method still returns true whenever the array exists.
     */
    @Override
    public boolean onCreateTables(SQLiteDatabase db) {
        boolean result = false;
        String[] statements = this.context.getResources().getStringArray(R.array.ddl);
        if (statements != null) {
            for (int i = 0; i < statements.length; i++) {
                try {
                    db.execSQL(statements[i]);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            result = true;
        }
        return result;
    }

    @Override
    public boolean onPopulate(SQLiteDatabase db) {
        return true;
    }

    /**
     * Only logs. A version change neither alters nor recreates any table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(">>>>>", "onDatabaseUpgrade");
    }
}
