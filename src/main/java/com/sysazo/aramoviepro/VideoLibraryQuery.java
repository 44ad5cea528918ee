/*
 * Looks up, lists, searches and deletes video rows in the device's external MediaStore video table
 * through the context's content resolver. The constructor builds two projections, and the COLUMN_
 * constants index into the full one. Most query methods copy each returned row into a MediaInfo
 * and close the cursor before returning. listFolders finds each distinct bucket and runs a second
 * query per bucket to get its directory path and video count. The delete methods pass either bound
 * ids or a raw where clause straight to the provider.
 */
package com.sysazo.aramoviepro;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

class VideoLibraryQuery {

    /**
     * Every provider call goes through this context's content resolver, so it must stay valid for
     * the life of the object.
     */
    private Context context;
    /**
     * Full projection: each name's position must equal its COLUMN_ constant, because cursors built
     * with this array are read by index.
     */
    private String[] columnNames;
    /**
     * Folder projection: the bucket id wrapped in distinct( ) plus the display name, so
     * listFolders gets distinct bucket rows instead of one row per video; it reads column 0 as the
     * id and column 1 as the name.
     */
    private String[] bucketColumns;
    
    static final int FLAG_OFF = 0;
    static final int FLAG_ON = 1;

    /**
     * Sort codes for listVideosInFolder; SORT_NONE and any unknown value leave orderBy null, so
     * the provider picks the order.
     */
    static final int SORT_NONE = 0;
    static final int SORT_BY_TITLE = 1;
    static final int SORT_BY_SIZE = 2;
    static final int SORT_BY_DATE = 3;
    
    /**
     * Positions in columnNames, used both to build clauses and to read cursor columns.
     */
    static final int COLUMN_ID = 0;
    static final int COLUMN_TITLE = 1;
    static final int COLUMN_DATA = 2;
    static final int COLUMN_MIME_TYPE = 3;
    static final int COLUMN_ARTIST = 4;
    static final int COLUMN_DURATION = 5;
    static final int COLUMN_BOOKMARK = 6;
    static final int COLUMN_SIZE = 7;
    static final int COLUMN_RESOLUTION = 8;
    static final int COLUMN_BUCKET_ID = 9;
    static final int COLUMN_BUCKET_NAME = 10;
    static final int COLUMN_DATE_ADDED = 11;
    
    public VideoLibraryQuery(Context context) {
        columnNames = new String[] {
                MediaStore.Video.VideoColumns._ID,
                MediaStore.Video.VideoColumns.TITLE,
                MediaStore.Video.VideoColumns.DATA,
                MediaStore.Video.VideoColumns.MIME_TYPE,
                MediaStore.Video.VideoColumns.ARTIST,
                MediaStore.Video.VideoColumns.DURATION,
                MediaStore.Video.VideoColumns.BOOKMARK,
                MediaStore.Video.VideoColumns.SIZE,
                MediaStore.Video.VideoColumns.RESOLUTION,
                MediaStore.Video.VideoColumns.BUCKET_ID,
                MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Video.VideoColumns.DATE_ADDED
        };
        
        bucketColumns = new String[] {
                "distinct(" + MediaStore.Video.VideoColumns.BUCKET_ID + ")",
                MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME
        };

        this.context = context;
    }

    /**
     * Returns null for a null or empty id and when no row matches; otherwise the given id fills
     * both id slots of the MediaInfo, and the eighth argument is null rather than the "0" the list
     * methods pass.
     */
    public MediaInfo findById(String videoId) {
        MediaInfo videoInfo = null;
        if (TextUtils.isEmpty(videoId)) {
            return videoInfo;
        }
        
        // The id is bound through the selection argument, not pasted into the clause.
        String selection = columnNames[COLUMN_ID] + " = ?";
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columnNames,
                selection, new String[] { videoId }, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                videoInfo = new MediaInfo(
                        videoId,
                        cursor.getString(COLUMN_TITLE),
                        cursor.getString(COLUMN_DATA),
                        cursor.getLong(COLUMN_SIZE),
                        cursor.getLong(COLUMN_DURATION),
                        cursor.getString(COLUMN_MIME_TYPE),
                        cursor.getString(COLUMN_RESOLUTION),
                        null,
                        false,
                        cursor.getString(COLUMN_BUCKET_ID),
                        videoId,
                        cursor.getLong(COLUMN_DATE_ADDED));
            }
            // Closed whether or not a row was found.
            cursor.close();
        }
        return videoInfo;
    }

    /**
     * Returns null when the bucket query yields no cursor or no rows; otherwise each bucket with
     * at least one video becomes an entry of id, name, directory and video count, and the entry
     * for androidMovieFolder, or a promoted common-name entry, goes first.
     */
    public MediaInfo[] listFolders(String androidMovieFolder, boolean androidPriority) {
        ArrayList<MediaInfo> folderInfoList = new ArrayList<MediaInfo>();
        MediaInfo[] folderInfoArray = null;
        MediaInfo titleInfo = null;
        Cursor cursor;
        cursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, bucketColumns, null, null,
                !androidPriority ? null : "LOWER(" + bucketColumns[1] + ") COLLATE UNICODE");
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        String bucketId = cursor.getString(0);
                        String bucketName = cursor.getString(1);
                        // Only the path column is fetched: the first path gives the folder's
                        // directory and the row count gives its number of videos.
                        Cursor fileCursor = context.getContentResolver().query(
                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                new String[] {columnNames[COLUMN_DATA]},
                                columnNames[COLUMN_BUCKET_ID] + " = '" + bucketId + "'",
                                null, null);
                        if (fileCursor != null) {
                            if (fileCursor.moveToFirst()) {
                                String dirPath = fileCursor.getString(0);
                                // Strips the file name, e.g. "/sdcard/Movies/a.mp4" becomes
                                // "/sdcard/Movies"; a path whose only slash is at index 0, or with
                                // no slash at all, is left unchanged.
                                int lastSlash = dirPath.lastIndexOf('/');
                                if (lastSlash > 0 && lastSlash < dirPath.length()) {
                                    dirPath = dirPath.substring(0, lastSlash);
                                }
                                // Exact string match; if several buckets match, each overwrites
                                // titleInfo and only the last is kept.
                                if (dirPath.equals(androidMovieFolder)) {
                                    // The matching folder is titled with File.separator rather
                                    // than its bucket name.
                                    titleInfo = new MediaInfo(
                                            bucketId,
                                            File.separator,
                                            androidMovieFolder,
                                            fileCursor.getCount());
                                } else {
                                    folderInfoList.add(new MediaInfo(
                                            bucketId,
                                            bucketName,
                                            dirPath,
                                            fileCursor.getCount()));
                                }
                            }
                            fileCursor.close();
                        }
                    } while (cursor.moveToNext());
    
                    cursor.close();
                    // Fallback when no bucket's directory equals androidMovieFolder; it needs at
                    // least two folders.
                    if (titleInfo == null) {
                        int folderCount = folderInfoList.size();
                        if (folderCount > 1) {
                            // The shortest entry becomes the top one if every other entry contains it
                            int index = 0;
                            // Compares bucket names, not paths; the strict comparison keeps the
                            // first of several equally short names.
                            int minLen = folderInfoList.get(0).title.length(); 
                            for (int i = 1; i < folderCount; ++ i) {
                                // Example: names "Movies", "Movies HD" and "My Movies" give minLen
                                // 6 at index 0; both others contain "Movies", so it is promoted.
                                if (minLen > folderInfoList.get(i).title.length()) {
                                    minLen = folderInfoList.get(i).title.length();
                                    index = i;
                                }
                            }
                            MediaInfo shortestInfo = folderInfoList.get(index);
                            String containedTitle = shortestInfo.title;
                            int i;
                            // Stops at the first other name that lacks the shortest one, so i
                            // reaches folderCount only when every other name contains it.
                            for (i = 0; i < folderCount; ++ i) {
                                if (i == index) {
                                    continue;
                                }
                                if (!folderInfoList.get(i).title.contains(containedTitle)) {
                                    break;
                                }
                            }
                            if (i == folderCount) {
                                folderInfoList.remove(shortestInfo);
                                titleInfo = shortestInfo;
                            }
                        }
                    }
                    // Whether found by path or promoted, the title entry goes to index 0.
                    if (titleInfo != null) {
                        folderInfoList.add(0, titleInfo);
                    }
                    folderInfoArray = folderInfoList.toArray(
                                        new MediaInfo[folderInfoList.size()]);
                }
            }
            cursor.close();
        }
        return folderInfoArray;
    }

    /**
     * Returns null when no video in the bucket has a non-empty title; size and date sorts are
     * ascending, with the lower-cased title breaking ties.
     */
    public MediaInfo[] listVideosInFolder(String folderId, int orderByIndex) {
        String orderBy = null;
        switch (orderByIndex) {
        case SORT_BY_TITLE:
            orderBy = "LOWER(" + columnNames[COLUMN_TITLE] + ") COLLATE UNICODE";
            break;

        case SORT_BY_SIZE:
            orderBy = columnNames[COLUMN_SIZE] + ", LOWER(" + columnNames[COLUMN_TITLE] + ") COLLATE UNICODE";
            break;

        case SORT_BY_DATE:
            orderBy = columnNames[COLUMN_DATE_ADDED] + ", LOWER(" + columnNames[COLUMN_TITLE] + ") COLLATE UNICODE";
            break;

        default:
            break;
        }
        // Rows with an empty title are left out, and the folder id is bound as an argument.
        String selection = columnNames[COLUMN_TITLE] + " != ''" + " and "
                         + columnNames[COLUMN_BUCKET_ID] + " = ?";
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columnNames,
                selection, new String[] { String.valueOf(folderId) }, orderBy);
        if (cursor == null) {
            return null;
        }
        // No matches give null, not an empty array, so callers must check for null.
        if (cursor.getCount() < 1 || !cursor.moveToFirst()) {
            cursor.close();
            return null;
        }

        // Sized from the row count and filled in cursor order, so the sort order carries into the
        // array.
        MediaInfo[] videoList = new MediaInfo[cursor.getCount()];
        int i = 0;
        do {
            videoList[i++] = new MediaInfo(
                    cursor.getString(COLUMN_ID),
                    cursor.getString(COLUMN_TITLE),
                    cursor.getString(COLUMN_DATA),
                    cursor.getLong(COLUMN_SIZE),
                    cursor.getLong(COLUMN_DURATION),
                    cursor.getString(COLUMN_MIME_TYPE),
                    cursor.getString(COLUMN_RESOLUTION),
                    "0",
                    false,
                    cursor.getString(COLUMN_BUCKET_ID),
                    cursor.getString(COLUMN_ID),
                    cursor.getLong(COLUMN_DATE_ADDED));
        } while (cursor.moveToNext());

        cursor.close();
        return videoList;
    }

    /**
     * Case-insensitive substring match: both title and keyword are lower-cased and wrapped in %; a
     * null keyword throws at toLowerCase, and % or _ typed in it act as LIKE wildcards.
     */
    public MediaInfo[] searchByTitle(String titleKeyword) {
        String keyword = titleKeyword.toLowerCase();
        String selection = "LOWER(" + columnNames[COLUMN_TITLE] + ") like ?";
        // Matches come back ordered by lower-cased file path, not by title.
        String orderBy = "LOWER(" + columnNames[COLUMN_DATA] + ") COLLATE UNICODE";
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columnNames, selection,
                new String[] { "%" + keyword + "%" }, orderBy);
        if (cursor == null) {
            return null;
        }
        // Like listVideosInFolder, an empty result is null rather than an empty array.
        if (cursor.getCount() < 1 || !cursor.moveToFirst()) {
            cursor.close();
            return null;
        }

        MediaInfo[] videoList = new MediaInfo[cursor.getCount()];
        int i = 0;
        do {
            videoList[i++] = new MediaInfo(
                    cursor.getString(COLUMN_ID),
                    cursor.getString(COLUMN_TITLE),
                    cursor.getString(COLUMN_DATA),
                    cursor.getLong(COLUMN_SIZE),
                    cursor.getLong(COLUMN_DURATION),
                    cursor.getString(COLUMN_MIME_TYPE),
                    cursor.getString(COLUMN_RESOLUTION),
                    "0",
                    false,
                    cursor.getString(COLUMN_BUCKET_ID),
                    cursor.getString(COLUMN_ID),
                    cursor.getLong(COLUMN_DATE_ADDED));
        } while (cursor.moveToNext());

        cursor.close();
        return videoList;
    }

    /**
     * Fills the caller's list with the paths that match a raw where clause, sorted by path, and
     * returns how many there are; a null selection returns 0 and leaves the list untouched.
     */
    public int loadFilePaths(String selection, ArrayList<String> filePathList) {
        if (selection == null) {
            return 0;
        }
        // Cleared only after the null check, so earlier contents are replaced rather than appended
        // to.
        filePathList.clear();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[] { columnNames[COLUMN_DATA] },
                selection, null, columnNames[COLUMN_DATA]);
    
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    filePathList.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return filePathList.size();
    }

    /**
     * True only when the provider reports at least one deleted row; a null or empty id never
     * reaches the provider.
     */
    public boolean deleteById(String id) {
        boolean deleted = false;
        if (id != null && !id.equals("")) {
            String selection = columnNames[COLUMN_ID] + " = ?";
            int totalDeleted = context.getContentResolver().delete(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, selection, new String[] { id });
            if (totalDeleted > 0) {
                deleted = true;
            }
        }
        return deleted;
    }

    /**
     * Joins the ids into one OR clause, e.g. {"5","9"} gives "_id = '5' or _id = '9'", and deletes
     * them in a single call; returns the provider's count, 0 for a null or empty array.
     */
    public int deleteByIds(String[] ids) {
        int totalDeleted = 0;
        if (ids != null && ids.length > 0) {
            String selection = columnNames[COLUMN_ID] + " = '" + ids[0] + "'";
            for (int i = 1; i < ids.length; ++ i) {
                selection += " or " + columnNames[COLUMN_ID] + " = '" + ids[i] + "'";
            }
            totalDeleted += deleteWhere(selection);
        }
        return totalDeleted;
    }

    /**
     * A null selection returns 0 before any provider call; otherwise the clause is passed through
     * as is, with no arguments.
     */
    public int deleteWhere(String selection) {
        if (selection == null) {
            return 0;
        }
        int total = context.getContentResolver().delete(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, selection, null);
        return total;
    }

    /**
     * Returns the open cursor, possibly null, which the caller must close; paths match
     * case-insensitively through NOCASE, rows are ordered by title, and columns follow the COLUMN_
     * indices.
     */
    public Cursor searchByPath(String keyword) {
        String order = columnNames[COLUMN_TITLE] + " COLLATE UNICODE";
        String where = columnNames[COLUMN_DATA] + " like ? COLLATE NOCASE";
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columnNames,
                where, new String[] { "%" + keyword + "%" }, order);
        return cursor;
    }
}
