/*
 * Drives FileListActivity, a chooser that browses external storage for subtitle files and returns
 * the picked path, over a small tree built in prepare. Each step taps a row, a path button or a
 * menu item, then calls Frames.run before reading the listing and the path buttons.
 */
package com.sysazo.aramoviepro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sysazo.Frames;

import host.Host;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FileListTest {
	private FileListActivity chooser;
	private String root;

	@Before
	public void prepare() throws Exception {
		Host.prepare();
		// From this tree Trip lists Day 1 and b.srt, so the video b.mp4 is left out, and the
		// .hidden folder never shows under Movies.
		Host.file("Movies/Trip/Day 1/a.smi", "s");
		Host.file("Movies/Trip/b.srt", "s");
		Host.file("Movies/Trip/b.mp4", "v");
		Host.file("Movies/.hidden/c.smi", "s");
		root = Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	private FileListActivity open(String current) {
		chooser = Robolectric.buildActivity(FileListActivity.class, new Intent().putExtra("current", current)).setup().get();
		ShadowLooper.idleMainLooper();
		return chooser;
	}

	private String names() {
		ArrayAdapter<?> adapter = chooser.listView.getAdapter();
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			// The adapter holds File objects; only their names are joined, with commas between
			// them.
			out.append(out.length() > 0 ? "," : "").append(((File) adapter.getItem(i)).getName());
		}
		return out.toString();
	}

	private String pathButtons() {
		LinearLayout buttons = (LinearLayout) chooser.findViewById(R.id.dirButtonsLayout);
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < buttons.getChildCount(); i++) {
			// Button texts are joined with no separator, so the result reads as the path below the
			// storage root, or as / at the root itself.
			out.append(((TextView) buttons.getChildAt(i)).getText());
		}
		return out.toString();
	}

	private void tap(int position) {
		// The list view switches between two inner lists, and taps go to whichever one is shown.
		ListView list = (ListView) chooser.findViewById(chooser.listView.isMainVisible() ? R.id.lstMain : R.id.lstSub);
		list.performItemClick(list.getChildAt(position), position, position);
		Frames.run(chooser, 1500);
	}

	@Test
	public void foldersOpenAndAPickedSubtitleIsReturned() {
		open(root + "/Movies/Trip");
		assertEquals("Day 1,b.srt", names());
		assertEquals("/Movies/Trip", pathButtons());
		tap(0);
		assertEquals("a.smi", names());
		assertEquals("/Movies/Trip/Day 1", pathButtons());
		tap(0);
		assertTrue(chooser.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
		// A picked file finishes the chooser with RESULT_OK and puts its absolute path in the
		// selected extra.
		assertEquals(root + "/Movies/Trip/Day 1/a.smi", shadowOf(chooser).getResultIntent().getStringExtra("selected"));
	}

	@Test
	public void upBackAndPathButtonsMoveThroughTheFolders() {
		open(root + "/Movies");
		assertEquals("Trip", names());
		shadowOf(chooser).clickMenuItem(R.id.menu_up);
		Frames.run(chooser, 1500);
		assertEquals(root, chooser.path);
		assertEquals("/", pathButtons());
		assertTrue(names().contains("Movies"));
		// Back returns to the folder visited before Up, which here is not a parent.
		shadowOf(chooser).clickMenuItem(R.id.menu_back);
		Frames.run(chooser, 1500);
		assertEquals(root + "/Movies", chooser.path);

		tap(0);
		LinearLayout buttons = (LinearLayout) chooser.findViewById(R.id.dirButtonsLayout);
		// From /Movies/Trip, the second path button leads back to /Movies.
		buttons.getChildAt(1).performClick();
		Frames.run(chooser, 1500);
		assertEquals(root + "/Movies", chooser.path);
		assertEquals("Trip", names());
		shadowOf(chooser).clickMenuItem(R.id.menu_close);
		assertTrue(chooser.isFinishing());
	}

	@Test
	public void aMissingFolderListsNothing() {
		open(root + "/Nowhere");
		// A folder that does not exist gives an empty list, with no error.
		assertEquals("", names());
	}
}
