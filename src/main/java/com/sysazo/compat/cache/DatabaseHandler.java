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
        // These codes must match what OpenTask sends: 0 opened, 1 failed, 2 a half-built file was
        // deleted. Handled on the manager's handler thread.
        switch (msg.what) {
            case 0: // opened
                if (manager.callback != null) {
                    manager.callback.onOpened(manager);
                }
                break;
            case 1: // failed
                if (manager.callback != null) {
                    manager.callback.onFailed();
                }
                break;
            case 2: // created but not populated
                if (manager.callback != null) {
                    manager.callback.onReady();
                }
                break;
        }

        super.handleMessage(msg);
    }
}
