package com.sysazo.aramoviepro;

import static org.junit.Assert.*;

import android.widget.TextView;
import com.sysazo.Frames;
import host.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
	@Test
	public void probe() throws Exception {
		Host.prepare();
		Host.file("Movies/a.mp4", "x");
		Host.file("Movies/Trip/b.mkv", "yy");
		ActivityController<MainListActivity> c = Robolectric.buildActivity(MainListActivity.class).setup();
		MainListActivity a = c.get();
		Frames.await(() -> ((AraMovieApp) a.getApplication()).storage.isOpen());
		ShadowLooper.idleMainLooper();
		System.out.println("finishing " + a.isFinishing() + " toast " + ShadowToast.getTextOfLatestToast());
		System.out.println("adapter " + a.mainFragment.getCurrentAdapter().getCount());
		android.widget.TabWidget tw = a.mainFragment.tabHost.getTabWidget();
		System.out.println("tw children " + tw.getChildCount() + " id " + Integer.toHexString(tw.getId()) + " parent " + tw.getParent() + " tab0 parent " + tw.getChildTabViewAt(0).getParent() + " R.id.tabs " + Integer.toHexString(android.R.id.tabs));
	}
}
