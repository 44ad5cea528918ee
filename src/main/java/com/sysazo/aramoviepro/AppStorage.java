/*
 * Database that keeps a reference to the app and forwards open, ready and failure callbacks to
 * app.appListener.
 */
package com.sysazo.aramoviepro;

import android.content.Context;
import com.sysazo.compat.cache.DatabaseManager;

/**
 * Passes database lifecycle events on to app.appListener.
 */
class AppStorage extends VideoDatabase {
    final AraMovieApp app;

    AppStorage(AraMovieApp app, Context context) {
        super(context);
        this.app = app;
    }

    @Override
    public void onOpened(DatabaseManager database) {
        // The base class handles the open first; the cast throws if the manager passed in is not a
        // VideoDatabase.
        super.onOpened(database);
        app.appListener.onOpened((VideoDatabase)database);
    }

    @Override
    public void onReady() {
        app.appListener.onCreateError();
    }

    @Override
    public void onFailed() {
        app.appListener.onOpenError();
    }
}
