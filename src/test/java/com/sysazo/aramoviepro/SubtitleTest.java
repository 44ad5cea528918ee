/*
 * Covers subtitle parsing and display. parse writes text in a chosen charset under Movies and runs
 * SubtitleParser on its own thread. It then waits for the format code the parser reports in arg1
 * of a handler message, where 0 means no subtitle was found. The parser fills the shared tracks
 * map and names list, and each run replaces their contents: after a SubRip parse, names.get(0)
 * leads to the SubRip cues, not KRCC. The player tests place a subtitle beside a video with the
 * same base name and sample the shown text at chosen times.
 */
package com.sysazo.aramoviepro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.sysazo.Frames;

import host.Host;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SubtitleTest {
	/**
	 * Two classes share each start time, and the blank &nbsp; cues at 3000 and 7000 close the
	 * lines before them.
	 */
	static final String SAMI = "<SAMI>\r\n<HEAD>\r\n<STYLE TYPE=\"text/css\">\r\n<!--\r\n.KRCC {Name:Korean;}\r\n.ENCC {Name:English;}\r\n-->\r\n"
			+ "</STYLE>\r\n</HEAD>\r\n<BODY>\r\n<SYNC Start=1000><P Class=KRCC>안녕\r\n<SYNC Start=1000><P Class=ENCC>Hello\r\n"
			+ "<SYNC Start=3000><P Class=KRCC>&nbsp;\r\n<SYNC Start=3000><P Class=ENCC>&nbsp;\r\n"
			+ "<SYNC Start=5000><P Class=KRCC>잘 가\r\n<SYNC Start=7000><P Class=KRCC>&nbsp;\r\n</BODY>\r\n</SAMI>\r\n";
	/**
	 * Text is the last field, so the comma inside it stays part of the line.
	 */
	static final String SSA = "[Script Info]\r\n[Events]\r\nFormat: Layer, Start, End, Style, Name, MarginL, MarginR, MarginV, Effect, Text\r\n"
			+ "Dialogue: 0,0:00:02.50,0:01:04.00,Default,,0,0,0,,Station line, end\r\n";
	/**
	 * Times use a comma before the milliseconds: 00:01:04,000 is 64000 ms.
	 */
	static final String SRT = "1\r\n00:00:01,500 --> 00:00:03,000\r\nFirst line\r\n\r\n2\r\n00:01:04,000 --> 00:01:06,250\r\nSecond line\r\n";

	private final List<SubtitleCue> cues = new ArrayList<>();
	private HashMap<String, ArrayList<SubtitleCue>> tracks = new HashMap<>();
	private ArrayList<String> names = new ArrayList<>();

	@Before
	public void prepare() throws Exception {
		Host.prepare();
		AraMovieApp app = (AraMovieApp) RuntimeEnvironment.getApplication();
		assertTrue(Frames.await(() -> app.storage.isOpen()));
	}

	private int parse(String name, String text, Charset charset, String encoding) throws Exception {
		File file = Host.file("Movies/" + name, "");
		Files.write(file.toPath(), text.getBytes(charset));
		// -1 marks that nothing has been reported yet, since every format code, including 0, is
		// non-negative.
		final int[] format = { -1 };
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				format[0] = msg.arg1;
			}
		};
		new SubtitleParser(handler, file.getPath(), tracks, names, encoding, "Auto").start();
		assertTrue(Frames.await(() -> format[0] >= 0));
		return format[0];
	}

	@Test
	public void samiTracksAndSubRipCuesAreParsedInTheirEncoding() throws Exception {
		// A UTF-16LE file with a byte-order mark is read under Auto and reports format 1 for SAMI.
		assertEquals(1, parse("a.smi", "\uFEFF" + SAMI, Charset.forName("UTF-16LE"), "Auto"));
		assertEquals(List.of("KRCC", "ENCC"), names);
		// KRCC gets one cue per SYNC, at 1000, 3000, 5000 and 7000, and each cue ends where the
		// next begins, so the first runs from 1000 to 3000.
		assertEquals(4, tracks.get("KRCC").size());
		assertEquals(1000, tracks.get("KRCC").get(0).startTime);
		assertEquals(3000, tracks.get("KRCC").get(0).endTime);
		assertEquals("안녕", tracks.get("KRCC").get(0).text.trim());
		assertEquals("Hello", tracks.get("ENCC").get(0).text.trim());

		// The same text in EUC-KR is read with that encoding named; index 2 is the cue at 5000.
		assertEquals(1, parse("b.smi", SAMI, Charset.forName("EUC-KR"), "EUC-KR"));
		assertTrue(tracks.get("KRCC").get(2).text.startsWith("잘 가"));

		assertEquals(2, parse("c.srt", SRT, Charset.forName("UTF-8"), "UTF-8"));
		ArrayList<SubtitleCue> srt = tracks.get(names.get(0));
		assertEquals(1500, srt.get(0).startTime);
		assertEquals(64000, srt.get(1).startTime);
		assertEquals(66250, srt.get(1).endTime);
		assertEquals("First line", srt.get(0).text.trim());
		assertEquals("Second line", srt.get(1).text.trim());
		// A third cue, starting at 66250 where the last line ends, follows the final line.
		assertEquals(66250, srt.get(2).startTime);
	}

	@Test
	public void subStationAndMicroDvdLinesAreParsed() throws Exception {
		// SubStation reports 4; 0:00:02.50 becomes 2500 ms and 0:01:04.00 becomes 64000 ms.
		assertEquals(4, parse("d.ssa", SSA, Charset.forName("UTF-8"), "UTF-8"));
		SubtitleCue cue = tracks.get(names.get(0)).get(0);
		assertEquals(2500, cue.startTime);
		assertEquals(64000, cue.endTime);
		assertEquals("Station line, end", cue.text.trim());

		// Braced h:mm:ss pairs report 5; the second line runs from 6 s to 9 s and is again
		// followed by a cue starting at its end.
		assertEquals(5, parse("e.sub", "{0:00:00}{0:00:03}(opening)\r\n{0:00:06}{0:00:09}Micro line\r\n", Charset.forName("UTF-8"), "UTF-8"));
		cue = tracks.get(names.get(0)).get(1);
		assertEquals(6000, cue.startTime);
		assertEquals(9000, cue.endTime);
		assertEquals(9000, tracks.get(names.get(0)).get(2).startTime);
		// Plain text yields format 0.
		assertEquals(0, parse("f.txt", "no subtitle here", Charset.forName("UTF-8"), "UTF-8"));
	}

	private ScreenActivity playWithSubtitle(String subtitle, String text) throws Exception {
		MediaInfo video = PlayerTest.local("movie.mp4", "0");
		// A subtitle named like the video, such as movie.smi beside movie.mp4, is loaded by the
		// player without being chosen.
		Files.write(Host.file("Movies/" + subtitle, "").toPath(), text.getBytes("UTF-8"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScreenActivity.class)
				.putExtra("item_list", new MediaInfo[] { video }).putExtra("from", 1);
		ScreenActivity player = Robolectric.buildActivity(ScreenActivity.class, intent).setup().get();
		// Tracks load after setup returns; idling afterwards lets the player finish applying them.
		assertTrue(Frames.await(() -> player.subtitleTracks.size() > 0));
		ShadowLooper.idleMainLooper();
		return player;
	}

	private static String shown(ScreenActivity player, int timeMs) {
		// Renders the cue for that time into subtitleView; trimming drops the line breaks around
		// the text.
		player.updateSubtitleText(timeMs);
		return ((TextView) player.findViewById(R.id.subtitleView)).getText().toString().trim();
	}

	@Test
	public void theSameNameSubtitleIsShownInTimeAndItsTracksCycle() throws Exception {
		ScreenActivity player = playWithSubtitle("movie.smi", SAMI);
		assertEquals(List.of("KRCC", "ENCC"), player.subtitleTracks);
		assertEquals("", shown(player, 500));
		assertEquals("안녕", shown(player, 1500));
		// The blank cue at 3000 shows a non-breaking space, which trim alone would not remove.
		assertEquals("", shown(player, 4000).replace('\u00a0', ' ').trim());
		assertEquals("잘 가", shown(player, 6000));
		assertEquals("", shown(player, 8000));

		// The menu item moves to the next track, ENCC, and names it in a toast.
		shadowOf(player).clickMenuItem(R.id.menu_subtitle_change);
		assertEquals(player.getString(R.string.msg_subtitle) + " - ENCC", ShadowToast.getTextOfLatestToast());
		assertEquals("Hello", shown(player, 1500));
		// From ENCC, two cycles reach a state that shows nothing at 1500, and a third returns to
		// KRCC.
		player.cycleSubtitleTrack();
		player.cycleSubtitleTrack();
		assertEquals("", shown(player, 1500));
		player.cycleSubtitleTrack();
		assertEquals("안녕", shown(player, 1500));

		shadowOf(player).clickMenuItem(R.id.menu_subtitle_sync);
		ShadowLooper.idleMainLooper();
		SubtitleSyncDialog sync = (SubtitleSyncDialog) player.getSupportFragmentManager().findFragmentByTag("sync_dialog");
		// Plus shifts the subtitles 0.5 s later, so the cue at 1000 now starts at 1500: 1400 shows
		// nothing and 1600 shows the line.
		sync.getView().findViewById(R.id.btnPlus).performClick();
		assertEquals("+ 0.5", sync.timeView.getText().toString());
		assertEquals("", shown(player, 1400));
		assertEquals("안녕", shown(player, 1600));
	}

	@Test
	public void aSingleTrackTogglesAndAChosenFileReplacesTheSubtitle() throws Exception {
		ScreenActivity player = playWithSubtitle("movie.ssa", SSA);
		assertEquals(1, player.subtitleTracks.size());
		assertEquals("", shown(player, 2000));
		assertEquals("Station line, end", shown(player, 3000));
		// With one track, cycling turns it off and then on again, reporting true both times.
		assertTrue(player.cycleSubtitleTrack());
		assertTrue(player.cycleSubtitleTrack());

		shadowOf(player).clickMenuItem(R.id.menu_subtitle_file);
		Intent chooser = shadowOf(player).getNextStartedActivityForResult().intent;
		assertEquals(FileListActivity.class.getName(), chooser.getComponent().getClassName());
		// The chooser opens in the video's folder.
		assertTrue(chooser.getStringExtra("current").endsWith("Movies"));

		File other = Host.file("Movies/other.smi", SAMI);
		// The chosen path is parsed in place of the old subtitle, giving SAMI's two tracks.
		shadowOf(player).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("selected", other.getPath()));
		assertTrue(Frames.await(() -> player.subtitleTracks.size() == 2));
	}
}
