/*
 * Checks how ScreenActivity plays local files: the control buttons, drag gestures, the lock,
 * bookmarks and the repeat setting, plus FullScreenHelper on a bare activity. local builds items
 * on top of real files, and play starts the player with them. prepared sets a 60000 ms duration
 * and fires the prepared listener itself, so playback begins the way it would once media is ready.
 * Button presses and dialog answers are followed by a looper idle, so their posted work is done
 * before the checks.
 */
package com.sysazo.aramoviepro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.SeekBar;

import com.sysazo.Frames;
import com.sysazo.aramoviepro.fullscreen.FullScreenHelper;

import host.Host;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
	private AraMovieApp app;
	private ScreenActivity player;

	@Before
	public void start() throws Exception {
		Host.prepare();
		app = (AraMovieApp) RuntimeEnvironment.getApplication();
		assertTrue(Frames.await(() -> app.storage.isOpen()));
	}

	static MediaInfo local(String name, String bookmark) throws Exception {
		File file = Host.file("Movies/" + name, "video");
		// The id is the path's hash cut to its low 16 bits, so it stays between 0 and 65535; a
		// hash of -1 gives 65535. The same value is passed as the id and as the second-to-last
		// argument.
		String id = String.valueOf(file.getAbsolutePath().hashCode() & 0xffff);
		// The bookmark goes in as a string of milliseconds, and "0" means none.
		return new MediaInfo(id, name, file.getAbsolutePath(), file.length(), 0, "video/mp4", "", bookmark, false, "b", id, 0);
	}

	private ScreenActivity play(int index, MediaInfo... items) {
		// from 1 marks a folder list, and index picks the item that plays first.
		Intent intent = new Intent(app, ScreenActivity.class).putExtra("item_list", items).putExtra("index", index).putExtra("from", 1);
		player = Robolectric.buildActivity(ScreenActivity.class, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return player;
	}

	private ShadowVideoView prepared() {
		ShadowVideoView video = shadowOf(player.videoView);
		video.setDuration(60000);
		// ShadowVideoView only records the listener, so onPrepared is called by hand after the
		// duration is set.
		video.getOnPreparedListener().onPrepared(new MediaPlayer());
		ShadowLooper.idleMainLooper();
		return video;
	}

	private void click(int id) {
		player.controlsLayout.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	private AlertDialog dialog() {
		ShadowLooper.idleMainLooper();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private void answer(int button) {
		dialog().getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void theControlsPlayPauseSeekAndResize() throws Exception {
		play(0, local("a.mp4", "0"), local("b.mp4", "0"));
		ShadowVideoView video = prepared();
		assertTrue(player.videoView.isPlaying());
		click(R.id.btnPlay);
		assertFalse(player.videoView.isPlaying());
		click(R.id.btnPlay);
		assertTrue(player.videoView.isPlaying());

		click(R.id.btnFwd);
		click(R.id.btnFwd);
		click(R.id.btnRew);
		// Each skip moves 10000 ms, so two forwards and one rewind from 0 end at 10000.
		assertEquals(10000, player.videoView.getCurrentPosition());
		SeekBar seekBar = (SeekBar) player.controlsLayout.findViewById(R.id.seekBar);
		SeekBar.OnSeekBarChangeListener seek = player.seekListener;
		seek.onStartTrackingTouch(seekBar);
		seek.onProgressChanged(seekBar, 42, true);
		seek.onStopTrackingTouch(seekBar);
		// Progress 42 lands at 4200 ms of the 60000 ms clip, and playback carries on after the
		// drag.
		assertEquals(4200, player.videoView.getCurrentPosition());
		assertTrue(player.videoView.isPlaying());

		click(R.id.btnScreen);
		// The screen button switches between full and original size, with a toast for each.
		assertEquals(player.getString(R.string.msg_screen_full), ShadowToast.getTextOfLatestToast());
		click(R.id.btnScreen);
		assertEquals(player.getString(R.string.msg_screen_origin), ShadowToast.getTextOfLatestToast());

		click(R.id.btnNext);
		// Next loads the second item's file into the view.
		assertTrue(video.getVideoPath().endsWith("b.mp4"));
	}

	@Test
	public void revealedBarsHideAfterTheDelayAndFullScreenAloneKeepsTheNavigation() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		View view = new View(activity);
		activity.setContentView(view);
		FullScreenHelper bars = FullScreenHelper.create(activity, view, FullScreenHelper.FLAG_FULLSCREEN);
		bars.setup();
		bars.setAutoHide(true);
		// FLAG_FULLSCREEN on its own sets only the fullscreen flag, so the navigation bar stays
		// visible.
		assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, view.getSystemUiVisibility() & (View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION));
		// the user reveals the bars: they stay for the delay
		view.dispatchSystemUiVisibilityChanged(0);
		assertEquals(0, view.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
		ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
		// After the 200 ms idle the fullscreen flag is back, so auto-hide fires within that delay.
		assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, view.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
	}

	@Test
	public void previousAndNextAskAtTheEndsOfTheList() throws Exception {
		play(0, local("a.mp4", "0"), local("b.mp4", "0"));
		click(R.id.btnPrev);
		// Previous on the first item asks first, and yes wraps to the last item, index 1.
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, player.mediaIndex);
		click(R.id.btnNext);
		// Next on the last item asks again: no stays put, and yes wraps to 0.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1, player.mediaIndex);
		click(R.id.btnNext);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, player.mediaIndex);
	}

	@Test
	public void theLockKeepsBackFromClosingThePlayer() throws Exception {
		play(0, local("a.mp4", "0"));
		prepared();
		player.setLocked(true);
		player.onBackPressed();
		assertEquals(player.getString(R.string.msg_lock), ShadowToast.getTextOfLatestToast());
		assertFalse(player.isFinishing());
		// The lock bar's button unlocks, and after that back closes the player.
		player.lockBar.findViewById(R.id.main_lock).performClick();
		assertFalse(player.locked);
		player.onBackPressed();
		assertTrue(player.isFinishing());
		// back saved the bookmark and the latest played item
		long id = app.storage.findVideoIdByUri(player.currentUrl);
		assertTrue(id > 0);
		// The stored row's id is also written to latestfile_id, which the main list reads to offer
		// the latest played item.
		assertEquals(id, app.prefs.readInt("latestfile_id"));
	}

	@Test
	public void dragsAdjustVolumeBrightnessAndPosition() throws Exception {
		play(0, local("a.mp4", "0"));
		prepared();
		AudioManager audio = (AudioManager) player.getSystemService(android.content.Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		// A touch 10 px from the right edge is in the volume zone; touches near x 10 change
		// brightness, and the middle of the screen seeks.
		int right = player.screenWidth - 10;
		player.gestureCallback.onDown(right, 300);
		player.gestureCallback.onScroll(right, 300, right, 200);
		// Both scrolls are measured from the same down point, each one further up, so the volume
		// rises above 5.
		player.gestureCallback.onScroll(right, 300, right, 100);
		assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 5);

		player.gestureCallback.onDown(10, 100);
		player.gestureCallback.onScroll(10, 100, 10, 200);
		player.gestureCallback.onScroll(10, 100, 10, 300);
		// Only a positive window brightness is required, and the same value must be saved as text
		// under pref_brightness.
		assertTrue(player.getWindow().getAttributes().screenBrightness > 0);
		assertEquals(String.valueOf(player.getWindow().getAttributes().screenBrightness),
				app.prefs.readString(player.getString(R.string.pref_brightness)));

		player.gestureCallback.onDown(100, 200);
		player.gestureCallback.onScroll(100, 200, 200, 200);
		// The idle separates the two horizontal scrolls, and a 100 px drag to the right is
		// expected to end at 20000 ms.
		ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
		player.gestureCallback.onScroll(100, 200, 200, 200);
		assertEquals(20000, player.videoView.getCurrentPosition());
	}

	@Test
	public void aBookmarkPastTheThresholdIsOfferedForResuming() throws Exception {
		play(0, local("a.mp4", "30000"), local("b.mp4", "3000"));
		ShadowVideoView video = prepared();
		// A 30000 ms bookmark holds playback back for a resume question; yes seeks to the bookmark
		// and starts.
		assertFalse(player.videoView.isPlaying());
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(30000, player.videoView.getCurrentPosition());
		assertTrue(player.videoView.isPlaying());

		// a bookmark within the threshold, or near the end, starts over
		player.playNextMedia();
		prepared();
		assertTrue(player.videoView.isPlaying());
		// The 3000 ms bookmark is within the threshold and 30000 ms is past it, so the threshold
		// lies between those two values.
		assertEquals(0, player.videoView.getCurrentPosition());
		player.videoView.seekTo(58000);
		assertTrue(player.updateBookmark() > 0);
		// 58000 ms of the 60000 ms clip counts as near the end, so the bookmark kept is 0;
		// mimeType is where the item's bookmark is read back as text.
		assertEquals("0", player.mediaItems[1].mimeType);
		player.videoView.seekTo(20000);
		player.updateBookmark();
		// 20000 ms is far enough from both ends to be kept as the bookmark.
		assertEquals("20000", player.mediaItems[1].mimeType);
	}

	@Test
	public void theRepeatSettingDecidesWhatFollowsTheEnd() throws Exception {
		String key = app.getString(R.string.pref_repeat);
		for (String mode : new String[] { "0", "1", "2", "3" }) {
			app.prefs.setString(key, mode).commit();
			// Each mode starts on the last item, index 1, so the clip's end is also the end of the
			// list.
			play(1, local("a.mp4", "0"), local("b.mp4", "0"));
			ShadowVideoView video = prepared();
			video.getOnCompletionListener().onCompletion(new MediaPlayer());
			ShadowLooper.idleMainLooper();
			switch (mode) {
			case "0":
				// Mode 0 closes the player.
				assertTrue(player.isFinishing());
				break;
			case "1":
				// Mode 1 plays the same item again.
				assertTrue(video.getVideoPath().endsWith("b.mp4"));
				break;
			case "2":
				// Mode 2 asks with a dialog and stays on index 1 until it is answered.
				assertNotNull(dialog());
				assertEquals(1, player.mediaIndex);
				break;
			default:
				// Mode 3 wraps around to the first item.
				assertEquals(0, player.mediaIndex);
				assertTrue(video.getVideoPath().endsWith("a.mp4"));
			}
		}
	}
}
