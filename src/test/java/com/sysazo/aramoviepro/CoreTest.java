/*
 * Robolectric tests of the application core: the background database open and its broadcasts,
 * folder, video, favourite and thumbnail storage, the device media listing, and the preference
 * defaults. Each test starts from Host.prepare and waits for app.storage to open, then works on
 * that VideoDatabase through db. The asserts also pin how stored rows map onto MediaInfo fields,
 * which MovieBrowser reads through new MediaInfo(item).
 */
package com.sysazo.aramoviepro;

import static org.junit.Assert.*;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Environment;

import com.sysazo.Frames;

import host.Host;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {
	private final AraMovieApp app = (AraMovieApp) RuntimeEnvironment.getApplication();
	private VideoDatabase db;

	@Before
	public void openDatabase() throws Exception {
		Host.prepare();
		// The database opens asynchronously, so every test waits up to Frames.await's limit before
		// touching it.
		assertTrue(Frames.await(() -> app.storage.isOpen()));
		db = app.storage;
	}

	private static List<String> titles(Models.MediaItem[] items) {
		// Collects each item's path, because for stored rows path carries the title.
		List<String> titles = new ArrayList<>();
		for (Models.MediaItem item : items) {
			titles.add(item.path);
		}
		return titles;
	}

	@Test
	public void theApplicationOpensItsDatabaseInTheBackgroundAndAnnouncesIt() {
		final List<String> actions = new ArrayList<>();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				actions.add(intent.getAction());
			}
		}, new IntentFilter("com.sysazo.aramoviepro.action_dbopened"));
		// Earlier pending broadcasts, such as the one from the open in openDatabase, are drained
		// and then forgotten, so only the reopen below is counted.
		ShadowLooper.idleMainLooper();
		actions.clear();
		db.close();
		db.openAsync();
		// Exactly one action_dbopened is expected for one close and reopen.
		assertTrue(Frames.await(() -> actions.size() == 1));
		assertTrue(db.isOpen());
		assertNotNull(app.prefs);
		assertNotNull(app.videoLibrary);
		// Under the SDK the tests run on, MediaUtils.compat is the JellyBean implementation.
		assertSame(MediaUtils.compat.getClass(), com.sysazo.compat.CompatJellyBean.class);
	}

	@Test
	public void aFailedCreateOrOpenIsBroadcastAsAnError() {
		final List<String> actions = new ArrayList<>();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				actions.add(intent.getAction());
			}
		}, new IntentFilter("com.sysazo.aramoviepro.action_dberror"));
		app.appListener.onCreateError();
		app.appListener.onOpenError();
		// The await result is ignored; the count assert below decides. Both failures send the same
		// action_dberror.
		Frames.await(() -> actions.size() == 2);
		assertEquals(2, actions.size());
	}

	@Test
	public void foldersAreAddedFoundRenamedAndDeletedWithTheirVideos() {
		// Apostrophes in names check that stored text is quoted correctly.
		long folder = db.insertFolder(1, "Kid's Music");
		assertTrue(folder > 0);
		assertTrue(db.folderNameExists(1, "Kid's Music"));
		// Folder names are checked per type: the name exists for type 1 only.
		assertFalse(db.folderNameExists(2, "Kid's Music"));
		assertTrue(db.updateFolderName(folder, "Bob's Concerts"));
		assertEquals("Bob's Concerts", db.getFolder(folder).name);
		// An empty name is refused, and the previous name stays.
		assertFalse(db.updateFolderName(folder, ""));
		long video = db.insertVideo("http://host/it's.mp4", "It's", 1, 0, "", "0", "", folder);
		assertTrue(db.updateVideoTitle(video, "It's on"));
		assertEquals("It's on", db.getVideo(video).path);
		// The folder's count reflects its one video.
		assertEquals(1, db.getFolder(folder).count);
		assertEquals(1, db.countFolderVideos(folder));
		assertTrue(db.deleteFolder((int) folder));
		assertNull(db.getFolder(folder));
		// Deleting the folder also removed its video, and a missing uri gives id 0.
		assertEquals(0, db.findVideoIdByUri("http://host/it's.mp4"));
	}

	@Test
	public void videosAreNumberedPerFolderAndReadBackInOrder() {
		long folder = db.insertFolder(2, "Trips");
		long first = db.insertVideo("vid1", "Beach", 2, 0, "Coast Films", "vid1", "http://t/1.png", folder);
		long second = db.insertVideo("vid2", "Alps", 2, 0, "Trail Notes", "vid2", "http://t/2.png", folder);
		// A type 1 video in another folder, which the type and folder queries below must leave
		// out.
		db.insertVideo("http://s/live", "Radio", 1, 0, "", "0", "", db.insertFolder(1, "Streams"));
		assertEquals(second, db.findVideoIdByUri("vid2"));

		// The sequence order is insertion order: Beach, then Alps.
		Models.MediaItem[] bySequence = db.queryVideosByFolder(folder, "sequence", true);
		assertEquals(List.of("Beach", "Alps"), titles(bySequence));
		assertEquals(List.of("Alps", "Beach"), titles(db.queryVideosByFolder(folder, "title", true)));
		// Type 2 by title, descending, gives Beach before Alps, without Radio.
		assertEquals(List.of("Beach", "Alps"), titles(db.queryVideosByType(2, "title", false)));
		assertEquals(2, db.countVideosByType(2));

		// the row read back as the player gets it
		MediaInfo info = new MediaInfo(db.getVideo(first));
		assertEquals(2, info.type);
		assertEquals("vid1", info.title);
		assertEquals("Beach", info.path);
		assertEquals("vid1", info.key);
		assertEquals("Coast Films", info.artist);
		assertEquals("http://t/1.png", info.extra);
		assertEquals(folder, info.itemCount);

		// The bookmark is stored as a string and read back through mimeType.
		assertTrue(db.updateVideoBookmark(first, "4000"));
		assertTrue(db.updateVideoDuration(first, 60000));
		assertTrue(db.updateVideoTitle(first, "Beach walk"));
		// A duration of 0 is refused, and 60000 stays.
		assertFalse(db.updateVideoDuration(first, 0));
		info = new MediaInfo(db.getVideo(first));
		assertEquals("4000", info.mimeType);
		assertEquals(60000, info.duration);
		assertEquals("Beach walk", info.path);

		// Moving the second video to position 1 puts Alps first.
		assertTrue(db.updateVideoSequence(2, folder, second, 1));
		assertEquals(List.of("Alps", "Beach walk"), titles(db.queryVideosByFolder(folder, "sequence", true)));

		assertTrue(db.deleteVideos(new String[] { String.valueOf(first), String.valueOf(second) }));
		// An emptied folder gives null, not an empty array.
		assertNull(db.queryVideosByFolder(folder, "title", true));
	}

	@Test
	public void favouritesKeepTheirOwnOrder() {
		long folder = db.insertFolder(1, "Streams");
		long a = db.insertVideo("http://s/a", "A", 1, 0, "", "0", "", folder);
		long b = db.insertVideo("http://s/b", "B", 1, 0, "", "0", "", folder);
		long c = db.insertVideo("http://s/c", "C", 1, 0, "", "0", "", folder);
		assertTrue(db.setVideoFavorite(b, true));
		assertTrue(db.setVideoFavorite(a, true));
		// Without another order, favourites come back in the order they were marked: b first, then
		// a.
		assertEquals(List.of("B", "A"), titles(db.queryFavoriteVideos("fav_seq", true)));
		// Pushing c to position 0 makes it a favourite at the front.
		assertTrue(db.pushFavoriteSequence(c, 0));
		assertEquals(List.of("C", "B", "A"), titles(db.queryFavoriteVideos("fav_seq", true)));
		assertTrue(db.setVideoFavorite(b, false));
		assertEquals(List.of("C", "A"), titles(db.queryFavoriteVideos("fav_seq", true)));
		// Id 0 is refused.
		assertFalse(db.setVideoFavorite(0, true));
	}

	@Test
	public void localFilesAreStoredOnceAndThumbnailsKept() {
		assertTrue(db.insertOrUpdateVideoFile("/sdcard/Tom's.mp4", "Tom's", "video/mp4", 10, "0", 5000, "17", 0) > 0);
		long id = db.findVideoIdByUri("/sdcard/Tom's.mp4");
		// The second write of the same uri returns 0 but still updates the key from 17 to 18,
		// keeping the same row.
		assertEquals(0, db.insertOrUpdateVideoFile("/sdcard/Tom's.mp4", "Tom's", "video/mp4", 10, "0", 5000, "18", 0));
		assertEquals(id, db.findVideoIdByUri("/sdcard/Tom's.mp4"));
		MediaInfo info = new MediaInfo(db.getVideo(id));
		assertEquals(0, info.type);
		assertEquals("18", info.key);

		// A row has no thumbnail until one is saved, and getVideo then carries it.
		assertNull(db.getThumbnail(id));
		assertTrue(db.saveThumbnail(id, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
		assertNotNull(db.getThumbnail(id));
		assertNotNull(db.getVideo(id).thumbnail);

		// clearTables empties both videos and folders.
		db.clearTables();
		assertNull(db.getVideo(id));
		assertNull(db.queryFolders(1, "name", true));
	}

	@Test
	public void theMediaStoreListsFoldersWithTheMoviesFolderFirst() throws Exception {
		Host.file("Movies/b.mp4", "bb");
		Host.file("Movies/Trip/a.mkv", "a");
		Host.file("Download/c.avi", "c");
		// A text file, which the media listing must not count.
		Host.file("Download/notes.txt", "n");
		VideoLibraryQuery query = app.videoLibrary;
		String movies = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_MOVIES).getAbsolutePath();
		MediaInfo[] folders = query.listFolders(movies, true);
		assertEquals(3, folders.length);
		// The Movies folder comes first, with its full path as title and the separator as its
		// shown name.
		assertEquals(File.separator, folders[0].path);
		assertEquals(movies, folders[0].title);
		assertEquals("Download", folders[1].path);
		// Download counts only c.avi, not notes.txt.
		assertEquals(1, folders[1].count);
		// without the movies folder the shortest name wins when every other contains it
		MediaInfo[] fallback = query.listFolders("/nowhere", true);
		assertEquals("Download", fallback[0].path);
		assertEquals(3, fallback.length);
	}

	@Test
	public void theMediaStoreSortsSearchesAndDeletes() throws Exception {
		// Sizes 8, 1 and 4 bytes with modification times 2000, 3000 and 1000, so each order gives
		// a distinct sequence.
		Host.file("Movies/b-big.mp4", "bbbbbbbb").setLastModified(2000);
		Host.file("Movies/a-small.mp4", "a").setLastModified(3000);
		File c = Host.file("Movies/C-mid.mp4", "cccc");
		c.setLastModified(1000);
		VideoLibraryQuery query = app.videoLibrary;
		// Movies is the first folder of the fallback listing, so its id is the bucket.
		String bucket = query.listFolders("/nowhere", true)[0].id;
		List<String> names = new ArrayList<>();
		for (int order = VideoLibraryQuery.SORT_BY_TITLE; order <= VideoLibraryQuery.SORT_BY_DATE; order++) {
			StringBuilder row = new StringBuilder();
			for (MediaInfo video : query.listVideosInFolder(bucket, order)) {
				row.append(video.path.charAt(0));
			}
			names.add(row.toString());
		}
		// Title order ignores case: a, b, C. Size order: a (1 byte), C (4), b (8). Date order: C
		// (1000), b (2000), a (3000).
		assertEquals(List.of("abC", "aCb", "Cba"), names);
		// Title search ignores case: "SMALL" finds a-small.
		MediaInfo[] found = query.searchByTitle("SMALL");
		assertEquals(1, found.length);
		assertEquals(found[0].id, query.findById(found[0].id).id);
		assertNull(query.searchByTitle("none"));

		MediaInfo[] all = query.listVideosInFolder(bucket, VideoLibraryQuery.SORT_NONE);
		assertTrue(query.deleteById(all[0].id));
		assertFalse(query.deleteById(""));
		// deleteByIds returns the number of videos deleted, here 2.
		assertEquals(2, query.deleteByIds(new String[] { all[1].id, all[2].id }));
		assertNull(query.listVideosInFolder(bucket, VideoLibraryQuery.SORT_NONE));
		// Deleting through the library also removes the file from disk.
		assertFalse(c.exists());
	}

	@Test
	public void preferencesReadTheirDeclaredDefaults() throws Exception {
		PreferenceDefaults prefs = app.prefs;
		assertTrue(prefs.readBoolean(app.getString(R.string.pref_subtitle_show)));
		assertEquals("10000", prefs.readString(app.getString(R.string.pref_seek)));
		assertEquals("Auto", prefs.readString(app.getString(R.string.pref_subtitle_decode)));
		assertFalse(prefs.readBoolean(app.getString(R.string.pref_switch_gesture)));
		// The latest-file id defaults to 0, which MovieBrowser.updateLatest treats as nothing
		// recorded.
		assertEquals(0, prefs.readInt("latestfile_id"));
		assertEquals(1, prefs.readInt("latestfile_from"));
	}
}
