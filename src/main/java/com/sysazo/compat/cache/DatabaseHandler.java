package com.sysazo.compat.cache;

import android.os.Handler;
import android.os.Message;

class DatabaseHandler extends Handler {
    final DatabaseManager manager;

    DatabaseHandler(DatabaseManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        // The codes OpenTask sends: opened, failed, or a half-built file was deleted. Handled on
        // the manager's handler thread.
        switch (msg.what) {
            case DatabaseManager.MSG_OPENED:
                if (manager.callback != null) {
                    manager.callback.onOpened(manager);
                }
                break;
            case DatabaseManager.MSG_FAILED:
                if (manager.callback != null) {
                    manager.callback.onFailed();
                }
                break;
            case DatabaseManager.MSG_READY: // created but not populated
                if (manager.callback != null) {
                    manager.callback.onReady();
                }
                break;
        }

        super.handleMessage(msg);
    }
}
