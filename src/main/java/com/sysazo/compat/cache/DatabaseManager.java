package com.sysazo.compat.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;

import java.io.File;

/**
 * 데이터베이스를 관리하기 위한 클래스.
 */
public class DatabaseManager {
    static final int STATE_IDLE = 0;
    static final int STATE_CREATED = 1;
    static final int STATE_READY = 2;

    static final int MSG_OPENED = 0;
    static final int MSG_FAILED = 1;
    static final int MSG_READY = 2;

    protected Context context;
    protected String basePath;
    protected String fileName;
    protected int dbVersion;
    protected SQLiteDatabase database;
    OpenHelper helper;
    int state;
    Handler handler;
    Callback callback;

    public DatabaseManager(Context context) {
        this.context = context;
        // The handler binds to the constructing thread's looper, so callbacks run on that thread.
        // That thread must have a looper.
        this.handler = new DatabaseHandler(this);
    }

    /**
     * 데이터 베이스를 오픈하는 전처리 연산.
     *
     * @param internal 내부 또는 외부 적재 여부
     * @param prefix 데이터 베이스의 접두사
     * @param name 데이터 베이스의 이름
     * @param version 데이터 베이스의 버전
     * @param callback 콜백
     */
    public void open(boolean internal, String prefix, String name, int version,
                     Callback callback) {
        // 콜백 설정
        this.callback = callback;

        // 경로 설정
        basePath = internal ? context.getFilesDir().getPath() : context
                .getExternalFilesDir(null).getPath();

        // open only prepares the helper. No file is touched until openAsync.
        this.fileName = name;
        this.dbVersion = version;

        // Internal databases pass just the name, so SQLiteOpenHelper places them in the app's
        // database directory. External ones get an absolute path.
        String filePath = internal ? fileName : new StringBuilder()
                .append(basePath).append(File.separator).append(fileName)
                .toString();

        // Database Helper 작성;
        helper = new OpenHelper(context, filePath, null, this.dbVersion);
    }

    /**
     * 비동기 오픈 작업
     */
    public void openAsync() {
        // Reset so that a STATE_CREATED left over from an earlier open does not make OpenTask
        // delete the new file.
        state = STATE_IDLE;
        new Thread(new OpenTask(this)).start();
    }

    /**
     * 데이터베이스 닫기
     */
    public void close() {
        if (database != null) {
            database.close();
        }
        // open must have been called first, or helper is null.
        helper.close();
    }

    public void deleteAndReopen() {
        // The helper's file, so that a failed open, with no database, still finds it.
        String path = context.getDatabasePath(helper.getDatabaseName()).getPath();
        if (database != null) {
            database.close();
        }
        database = null;
        new File(path).delete();
        openAsync();
    }

    /**
     * 데이터 베이스가 오픈되어 있는지의 여부를 반환.
     *
     * @return 데이터 베이스의 오픈 여부
     */
    public boolean isOpen() {
        // database is null before OpenTask succeeds and after a delete.
        return database == null ? false : database.isOpen();
    }

    class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name,
                          SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Called only for a new file, on the OpenTask thread inside getWritableDatabase. The
            // state becomes ready only when both callbacks return true; otherwise OpenTask deletes
            // the file.
            state = STATE_CREATED;
            if (callback != null) {
                if (callback.onCreateTables(db))
                    if (callback.onPopulate(db))
                        state = STATE_READY;
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (callback != null) {
                callback.onUpgrade(db, oldVersion, newVersion);
            }
        }
    }

    public interface Callback {
        void onOpened(DatabaseManager manager);

        void onReady();

        void onFailed();

        boolean onCreateTables(SQLiteDatabase database);

        boolean onPopulate(SQLiteDatabase database);

        void onUpgrade(SQLiteDatabase database, int oldVersion,
                       int newVersion);
    }
}
