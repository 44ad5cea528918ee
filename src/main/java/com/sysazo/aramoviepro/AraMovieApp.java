/*
 * Holds the app-wide objects that activities reach through getApplication(): preferences, the
 * video library query, the database storage and a shared image loader. onCreate sets the compat
 * layer, then starts opening the storage in the background, so the database may not be open yet
 * when the first activity starts.
 */
package com.sysazo.aramoviepro;

import android.app.Application;

public class AraMovieApp extends Application {
	PreferenceDefaults prefs;
	VideoLibraryQuery videoLibrary;
	VideoDatabase storage;
	com.sysazo.ui.ImageLoader imageLoader;
	com.sysazo.ui.ImageLoader searchUi;
	private com.sysazo.ui.ImageLoader.Listener coverListener
			= new CoverImageLoader(this);
	AppListener appListener = new DbStatusListener(this);
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		MediaUtils.compat =
				com.sysazo.compat.Compat.create();
		prefs = new PreferenceDefaults(this);
		storage = new AppStorage(this, this);
		storage.openAsync();
		videoLibrary = new VideoLibraryQuery(this);
	}
	
	

	public void createImageLoader() {
		// Lazy and idempotent: only the first call creates the loader, and later calls keep it
		// along with its cover listener.
		if (imageLoader == null)
			imageLoader = new com.sysazo.ui.ImageLoader(coverListener, 100, 0, com.sysazo.ui.ImageLoader.CACHE_MEMORY_AND_SOFT);
	}
	
	/**
	 * Provides callbacks for the application.
	 */
	interface AppListener {
		void onOpened(VideoDatabase storage);
		void onCreateError();
		void onOpenError();
	}
}
