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

        // State 1: the database was created but not fully populated; a creation that threw left
        // no database open, and counts as failed.
        if (manager.state == 1 && opened) {
            String path = manager.database.getPath();
            manager.database.close();
            manager.database = null;
            // Delete broken file
            new File(path).delete();
            // Code 2 means the unfinished file was removed. The handler turns it into onReady.
            manager.handler.sendEmptyMessage(2);
        } else {
            // 1: failed, 0: opened
            manager.handler.sendEmptyMessage(opened == false ? 1 : 0);
        }
    }
}
