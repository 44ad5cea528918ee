package com.sysazo.compat.cache;

import android.database.sqlite.SQLiteException;

import java.io.File;

class OpenTask implements Runnable {
    final DatabaseManager manager;

    OpenTask(DatabaseManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        boolean opened = false;
        try {
            // onCreate and onUpgrade run inside this call and may set manager.state.
            manager.database = manager.helper.getWritableDatabase();
            opened = true;
        } catch (SQLiteException e) {
        }

        // The database was created but not fully populated; a creation that threw left no
        // database open, and counts as failed.
        if (manager.state == DatabaseManager.STATE_CREATED && opened) {
            String path = manager.database.getPath();
            manager.database.close();
            manager.database = null;
            // Delete broken file
            new File(path).delete();
            // The unfinished file was removed. The handler turns this into onReady.
            manager.handler.sendEmptyMessage(DatabaseManager.MSG_READY);
        } else {
            manager.handler.sendEmptyMessage(opened ? DatabaseManager.MSG_OPENED : DatabaseManager.MSG_FAILED);
        }
    }
}
