/*
 * Exercises ScreenActivity when it is opened from outside the app with a link: a local HTTP stream
 * with a subtitle beside it, YouTube watch links, a local file path and links it refuses. Each
 * test builds the activity from an ACTION_VIEW intent through view and drains the main looper. It
 * then drives the activity with back presses and the save dialogs that dialog returns, and checks
 * the result in app.storage. Storage must report open before any test runs, and prepare waits for
 * that. Saved rows are read back through MediaInfo: in these checks its path field carries the
 * title and its itemCount carries the folder id.
 */
package com.sysazo.aramoviepro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayer;
import com.sun.net.httpserver.HttpServer;
import com.sysazo.Frames;

import host.Host;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExternalTest {
	private AraMovieApp app;

	@Before
	public void prepare() throws Exception {
		Host.prepare();
		app = (AraMovieApp) RuntimeEnvironment.getApplication();
		// Frames.await's boolean is asserted, so setup fails outright if storage never reports
		// open, and no later query runs against it.
		assertTrue(Frames.await(() -> app.storage.isOpen()));
	}

	private ScreenActivity view(String url) {
		// setup() takes the activity through create, start and resume. The idle afterwards runs
		// work it posted to the main thread, so fields read right after it are already set.
		ScreenActivity player = Robolectric.buildActivity(ScreenActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(url))).setup().get();
		ShadowLooper.idleMainLooper();
		return player;
	}

	private AlertDialog dialog() {
		ShadowLooper.idleMainLooper();
		// Idling first lets a dialog posted by the last action appear. getLatestDialog then
		// returns the most recent dialog, which is an older one if nothing new was shown.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void aStreamGetsItsSubtitleAndIsOfferedForSavingOnExit() throws Exception {
		byte[] sami = SubtitleTest.SAMI.getBytes(StandardCharsets.UTF_8);
		// Port 0 lets the system pick a free port, which is read back when the URL is built, so
		// runs never clash on a fixed port.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Only the .smi beside movie.mp4 has a handler, and the video path itself gets none, so
		// the two subtitle tracks expected below can only come from that file.
		server.createContext("/v/movie.smi", exchange -> {
			// The exact byte count is sent as the content length before the body is written.
			exchange.sendResponseHeaders(200, sami.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(sami);
			}
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/v/movie.mp4";
			ScreenActivity player = view(url);
			assertEquals(Uri.parse(url).toString(), shadowOf(player.videoView).getVideoURIString());
			assertTrue(Frames.await(() -> player.subtitleTracks.size() == 2));

			player.onBackPressed();
			AlertDialog save = dialog();
			// The save dialog comes filled in with the stream address; only the title is typed.
			assertEquals(url, ((EditText) save.findViewById(R.id.editUrl)).getText().toString());
			((EditText) save.findViewById(R.id.editTitle)).setText("Movie");
			save.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Confirming with a title finishes the player straight away.
			assertTrue(player.isFinishing());
			// The new row is found by its address, and its title is read from MediaInfo.path.
			assertEquals("Movie", new MediaInfo(app.storage.getVideo(app.storage.findVideoIdByUri(url))).path);
		} finally {
			// Stopping in finally frees the port even when an assertion fails; 0 means open
			// exchanges get no grace period.
			server.stop(0);
		}
	}

	@Test
	public void aYouTubeLinkPlaysAndIsSavedUnderItsFetchedTitle() {
		ScreenActivity player = view("https://www.youtube.com/watch?v=aB3dE5fG7hI&feature=share");
		// Only the v parameter is kept as the id, and the trailing feature parameter is dropped.
		assertEquals("aB3dE5fG7hI", player.youtubeVideoId);
		assertTrue(player.isYouTubeMode());
		assertTrue(player.youtubePlayer.isPlaying());

		player.onBackPressed();
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The finish is awaited here instead of checked at once, because this save depends on the
		// fetched title and channel.
		assertTrue(Frames.await(() -> player.isFinishing()));
		MediaInfo saved = new MediaInfo(app.storage.getVideo(app.storage.findVideoIdByUri("aB3dE5fG7hI")));
		assertEquals("Seoul night walk in the rain", saved.path);
		assertEquals("City Walks", saved.artist);
		// With no folders present the video goes to the default folder; itemCount holds the folder
		// id that getFolder looks up.
		assertEquals(app.getString(R.string.default_folder), app.storage.getFolder(saved.itemCount).name);
	}

	@Test
	public void withFoldersTheYouTubeLinkGoesIntoTheChosenOne() {
		// A type 2 folder, the type the saved YouTube video below uses, makes the back press show
		// a folder chooser instead of the plain save dialog.
		long folder = app.storage.insertFolder(2, "Walks");
		ScreenActivity player = view("https://m.youtube.com/watch?v=qR1sT3uV5wX");
		player.onBackPressed();
		AlertDialog choose = dialog();
		// The chooser shows the address the player is on.
		assertEquals(player.currentUrl, ((TextView) choose.findViewById(R.id.txtUrl)).getText().toString());
		choose.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Frames.await(() -> player.isFinishing()));
		// The one new video landed in Walks, the only folder.
		assertEquals(1, app.storage.countFolderVideos(folder));

		// a video the Data API doesn't know is reported as an error and nothing is stored
		ScreenActivity unknown = view("https://www.youtube.com/watch?v=noSuchVid01");
		unknown.onBackPressed();
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Frames.await(() -> app.getString(R.string.msg_error_youtube).equals(ShadowToast.getTextOfLatestToast())));
		// findVideoIdByUri gives 0 for an address with no row.
		assertEquals(0, app.storage.findVideoIdByUri("noSuchVid01"));
	}

	@Test
	public void aLostYouTubeServiceClosesThePlayerWithItsOverlayAndCallListener() {
		ActivityController<ScreenActivity> controller = Robolectric.buildActivity(ScreenActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=aB3dE5fG7hI"))).setup();
		ScreenActivity player = controller.get();
		ShadowLooper.idleMainLooper();
		// The overlay is shown first so the pause and resume below have something to take down and
		// bring back.
		player.showOverlayControls(true);
		// leaving the screen takes the overlay window down; coming back brings it up
		controller.pause();
		assertFalse(player.overlayShown);
		controller.resume();
		assertTrue(player.overlayShown);

		// The listener is built as an inner instance of this player, so the error reaches this
		// activity; a lost service must close the screen.
		player.new YouTubeEventListener().onError(YouTubePlayer.ErrorReason.UNEXPECTED_SERVICE_DISCONNECTION);
		assertTrue(player.isFinishing());
		controller.pause().stop().destroy();
		assertFalse(player.overlayShown);
		// The ringing call arrives only after destroy, and keepPlaying is expected to stay false,
		// so the closed call listener no longer acts on this player.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(player.keepPlaying);
	}

	@Test
	public void localPathsPlayAndBadLinksAreRefused() throws Exception {
		// A plain file path, not a URI, goes straight to the VideoView and keeps the player out of
		// YouTube mode.
		String path = Host.file("Movies/clip.mp4", "c").getPath();
		ScreenActivity local = view(path);
		assertEquals(path, shadowOf(local.videoView).getVideoURIString());
		assertFalse(local.isYouTubeMode());

		// A YouTube address without a v parameter has no id, so the screen closes with the URL
		// error toast.
		ScreenActivity noId = view("https://www.youtube.com/results?search=x");
		assertTrue(noId.isFinishing());
		assertEquals(app.getString(R.string.msg_error_url), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void savingOnExitHasALimitAndRefusesDuplicates() {
		long folder = app.storage.insertFolder(1, "Streams");
		// A stream already stored under this exact address makes the back press refuse the save
		// with a toast and close the screen without a dialog.
		app.storage.insertVideo("http://host/dup.mp4", "Dup", 1, 0, "", "0", "", folder);
		ScreenActivity duplicate = view("http://host/dup.mp4");
		duplicate.onBackPressed();
		assertEquals(app.getString(R.string.msg_already_saved), ShadowToast.getTextOfLatestToast());
		assertTrue(duplicate.isFinishing());

		// Counting the duplicate, the folder now holds 1 + 9 = 10 stream rows, the limit the
		// message is formatted with, so a new address is refused.
		for (int i = 0; i < 9; i++) {
			app.storage.insertVideo("http://host/" + i + ".mp4", "S" + i, 1, 0, "", "0", "", folder);
		}
		ScreenActivity full = view("http://host/new.mp4");
		full.onBackPressed();
		assertEquals(String.format(app.getString(R.string.msg_max_saved), 10), ShadowToast.getTextOfLatestToast());
		assertTrue(full.isFinishing());
	}

	@Test
	public void aSavedYouTubeVideoPlaysThroughThePlayer() {
		long folder = app.storage.insertFolder(2, "Walks");
		long id = app.storage.insertVideo("kL8mN0oP2qR", "Night market", 2, 0, "City Walks", "kL8mN0oP2qR", "", folder);
		// from 1 with a one-element item_list starts a saved entry the way the lists start the
		// player, not from a link.
		Intent intent = new Intent(app, ScreenActivity.class).putExtra("from", 1)
				.putExtra("item_list", new MediaInfo[] { new MediaInfo(app.storage.getVideo(id)) });
		ScreenActivity player = Robolectric.buildActivity(ScreenActivity.class, intent).setup().get();
		ShadowLooper.idleMainLooper();
		assertTrue(player.youtubePlayer.isPlaying());
		player.playPauseClickListener.onClick(null);
		assertFalse(player.youtubePlayer.isPlaying());
		// Pausing first keeps the reading still; seekForward then adds exactly 10000 ms.
		int paused = player.youtubePlayer.getCurrentTimeMillis();
		player.seekForward();
		assertEquals(paused + 10000, player.youtubePlayer.getCurrentTimeMillis());
		player.play();
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		player.updateProgress();
		// 00:15 is the 10 s seek plus the 5 s the clock moved after play, which holds only if the
		// pause came at 0.
		assertEquals("00:15", player.currentTimeView.getText().toString());

		// Idling a full minute runs past the clip's end. The player then finishes and writes 60000
		// ms back as the saved duration.
		ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
		assertTrue(player.isFinishing());
		assertEquals(60000, new MediaInfo(app.storage.getVideo(id)).duration);
	}
}
