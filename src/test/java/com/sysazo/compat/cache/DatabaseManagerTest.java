/*
 * Drives DatabaseManager through its Callback and checks the order of the callbacks it reports,
 * which are recorded as strings in events. Every test opens through the open helper, which
 * configures the manager with open, starts it with openAsync, and then waits until the newest
 * event is a terminal one. The createSucceeds and createThrows flags steer onCreateTables, so one
 * callback object can produce a good build, a build that returns false, or a build that throws.
 * JUnit makes a new instance for each test, so the flags and events start fresh every time.
 */
package com.sysazo.compat.cache;

import static org.junit.Assert.*;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.sysazo.Frames;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final List<String> events = new ArrayList<>();
	/**
	 * onCreateTables returns this after it creates the table; false makes the sequence end with
	 * "ready" instead of "populate" and "opened".
	 */
	private boolean createSucceeds = true;
	/**
	 * When set, onCreateTables throws before it creates the table, and the last test expects this
	 * to be reported as "failed".
	 */
	private boolean createThrows;

	private final DatabaseManager.Callback callback = new DatabaseManager.Callback() {
		public void onOpened(DatabaseManager manager) { events.add("opened"); }
		public void onReady() { events.add("ready"); }
		public void onFailed() { events.add("failed"); }
		public boolean onCreateTables(SQLiteDatabase database) {
			events.add("create");
			if (createThrows) throw new SQLiteException("disk full");
			database.execSQL("CREATE TABLE t (x INTEGER)");
			return createSucceeds;
		}
		public boolean onPopulate(SQLiteDatabase database) { events.add("populate"); return true; }
		public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) { events.add("upgrade " + oldVersion + " " + newVersion); }
	};

	private DatabaseManager open(boolean internal, int version) {
		DatabaseManager manager = new DatabaseManager(context);
		manager.open(internal, "", "test.db", version, callback);
		// Counting before openAsync means the wait accepts only a terminal event from this open,
		// not one left by an earlier open in the same test.
		int before = events.size();
		manager.openAsync();
		// The pattern matches only the terminal events; "create", "populate" and "upgrade …" are
		// intermediate and do not end the wait.
		assertTrue(Frames.await(() -> events.size() > before && events.get(events.size() - 1).matches("opened|ready|failed")));
		return manager;
	}

	@Test
	public void opensCreatesAndUpgrades() {
		DatabaseManager manager = open(true, 1);
		assertTrue(manager.isOpen());
		manager.close();
		open(true, 2).close();
		// Version 1 builds a new file (create, populate, opened); reopening the same file at
		// version 2 reports only "upgrade 1 2" before "opened".
		assertEquals(List.of("create", "populate", "opened", "upgrade 1 2", "opened"), events);
	}

	@Test
	public void deleteAndReopenStartsAgainFromANewFile() {
		DatabaseManager manager = open(true, 1);
		events.clear();
		// The new events must repeat the full create-and-populate path, so the old file is not
		// reused.
		manager.deleteAndReopen();
		assertTrue(Frames.await(() -> events.contains("opened")));
		assertEquals(List.of("create", "populate", "opened"), events);
	}

	@Test
	public void aFailedCreateRemovesTheHalfBuiltFile() {
		// Both storage choices must behave alike; events are cleared each round so the expected
		// list applies to that round alone.
		for (boolean internal : new boolean[] { true, false }) {
			events.clear();
			createSucceeds = false;
			assertFalse(open(internal, 1).isOpen());
			createSucceeds = true;
			open(internal, 1).close();
			// The second open reports "create" again, so the file from the rejected build was not
			// kept as an existing database.
			assertEquals(List.of("create", "ready", "create", "populate", "opened"), events);
		}
	}

	@Test
	public void aFileThatCannotBeOpenedFails() {
		// A directory at the database path keeps the file from opening, which gives the first
		// "failed".
		assertTrue(context.getDatabasePath("test.db").mkdirs());
		DatabaseManager manager = open(true, 1);
		assertFalse(manager.isOpen());
		// deleting after a failed open removes what stood in the way and opens anew
		manager.deleteAndReopen();
		assertTrue(Frames.await(() -> events.contains("opened")));
		manager.close();
		// deleteDatabase must find a file here, so the reopen really built one, and the throwing
		// case below starts with no file.
		assertTrue(context.deleteDatabase("test.db"));
		// a creation that throws is reported as a failure
		createThrows = true;
		assertFalse(open(true, 1).isOpen());
		// Trace: "failed" from the blocked path, then create, populate, opened from the reopen,
		// then create, failed from the throwing build.
		assertEquals(List.of("failed", "create", "populate", "opened", "create", "failed"), events);
	}
}
