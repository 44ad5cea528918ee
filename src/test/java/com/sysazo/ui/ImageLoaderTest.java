/*
 * Exercises ImageLoader through a Listener that records each load and each report in events.
 * loadImage returns a new 4x4 bitmap for any url. For urls that start with "slow" it first blocks
 * on the release latch for up to five seconds, so a test can keep a load in progress while it
 * makes more calls, then count the latch down to let the load finish. events is a synchronized
 * list because the listener can run off the test thread while the test reads it. The tests cover
 * asynchronous and synchronous mode, cache hits, replacing a view's url, memory eviction and
 * downloads from a local HTTP server.
 */
package com.sysazo.ui;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;
import com.sysazo.Frames;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
	private final List<String> events = Collections.synchronizedList(new ArrayList<>());
	/**
	 * One latch serves every slow load in a test; after countDown every later await returns at
	 * once.
	 */
	private final CountDownLatch release = new CountDownLatch(1);
	private final ImageView view = new ImageView(RuntimeEnvironment.getApplication());

	private final ImageLoader.Listener listener = new ImageLoader.Listener() {
		public Bitmap loadImage(String url, ImageView imageView) {
			events.add("load " + url);
			if (url.startsWith("slow")) {
				try {
					release.await(5, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					// The interrupt flag is restored, and the bitmap is still returned.
					Thread.currentThread().interrupt();
				}
			}
			return Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		}

		public void onImageLoaded(String url, Bitmap bmp, ImageView imageView) {
			// The suffixes show what was passed: "loaded slow.jpg bitmap view" when both a bitmap
			// and a view arrived, and just "loaded <url>" when both were null.
			events.add("loaded " + url + (bmp != null ? " bitmap" : "") + (imageView != null ? " view" : ""));
		}

		public void onLoadFailed(String url) { events.add("failed " + url); }
	};

	@Test
	public void asyncLoadsReportOnTheLoaderThreadAndHitTheCache() {
		ImageLoader loader = new ImageLoader(listener);
		// In the default asynchronous mode the call returns null at once, while the slow load
		// waits on the latch.
		assertNull(loader.load("slow.jpg", view));
		release.countDown();
		assertTrue(Frames.await(() -> events.contains("loaded slow.jpg bitmap view")));
		// the second call is a cache hit reported at once, without loading again
		assertNotNull(loader.load("slow.jpg", null));
		// The third entry has no " view" suffix because this call passed a null view, yet the
		// cached bitmap is still reported and returned.
		assertEquals(List.of("load slow.jpg", "loaded slow.jpg bitmap view", "loaded slow.jpg bitmap"), events);
		// a null url loads nothing
		assertNull(loader.load(null, view));
		// The count stays at three, because a null url reaches neither loadImage nor any report.
		assertEquals(3, events.size());
	}

	@Test
	public void aNewUrlForTheSameViewCancelsTheStaleTask() {
		// With CACHE_NONE each request goes back to loadImage, as the shared-task test below
		// relies on.
		ImageLoader loader = new ImageLoader(listener, 10, 0, ImageLoader.CACHE_NONE);
		loader.load("slow.jpg", view);
		// Waiting for "load slow.jpg" makes sure the second request meets a task that is already
		// running.
		assertTrue(Frames.await(() -> events.contains("load slow.jpg")));
		loader.load("slow2.jpg", view);
		release.countDown();
		// The replaced task is reported through onLoadFailed for its own url, and only the newer
		// url's bitmap reaches the view.
		assertTrue(Frames.await(() -> events.contains("failed slow.jpg") && events.contains("loaded slow2.jpg bitmap view")));
		assertFalse(events.contains("loaded slow.jpg bitmap view"));
		// Nothing is left to cancel once slow2.jpg has finished, so cancel returns false.
		assertFalse(loader.cancel(view));
	}

	@Test
	public void aViewThatSharedAnotherViewsTaskLoadsItsUrlAgain() {
		ImageLoader loader = new ImageLoader(listener, 10, 0, ImageLoader.CACHE_NONE);
		ImageView other = new ImageView(RuntimeEnvironment.getApplication());
		loader.load("slow.jpg", view);
		// Both views ask for the same url while its load is held; after release only one load and
		// one view report appear, so the second request joined the first task.
		loader.load("slow.jpg", other);
		release.countDown();
		assertTrue(Frames.await(() -> events.contains("loaded slow.jpg bitmap view")));
		// Asking again for other's url loads it anew because nothing is cached, which gives the
		// second pair of events and four in all.
		loader.load("slow.jpg", other);
		assertTrue(Frames.await(() -> events.size() == 4));
		assertEquals(List.of("load slow.jpg", "loaded slow.jpg bitmap view", "load slow.jpg", "loaded slow.jpg bitmap view"), events);
	}

	@Test
	public void syncModeLoadsInPlaceAndTheMemoryCacheEvictsTheEldest() {
		// Memory cache with capacity 2; in sync mode load runs on the calling thread, so events
		// can be checked without waiting.
		ImageLoader loader = new ImageLoader(listener, 2, 0, ImageLoader.CACHE_MEMORY);
		loader.setMode(ImageLoader.MODE_SYNC);
		assertNotNull(loader.load("a", null));
		loader.load("b", null);
		loader.load("a", null);
		loader.load("c", null);
		loader.load("a", null);
		loader.load("b", null);
		// Trace: a and b load; the a hit makes b the least recently used; c loads and evicts b; a
		// hits; b loads again. So eviction follows access order, not insertion order.
		assertEquals(List.of("load a", "load b", "load c", "load b"), events);
		// a capacity of one still caches
		ImageLoader one = new ImageLoader(listener, 1, 0, ImageLoader.CACHE_MEMORY);
		one.setMode(ImageLoader.MODE_SYNC);
		one.load("d", null);
		one.load("d", null);
		// With capacity 1 the second "d" is a hit, so only one "load d" is added.
		assertEquals(List.of("load a", "load b", "load c", "load b", "load d"), events);
	}

	@Test
	public void httpUrlsAreDownloaded() throws Exception {
		Bitmap png = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		png.compress(Bitmap.CompressFormat.PNG, 100, bytes);
		// Port 0 lets the system choose a free port, which is read back through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// Only /t.png answers 200 with the PNG bytes; other paths answer 404, and a length of
			// -1 means no body.
			int status = exchange.getRequestURI().getPath().equals("/t.png") ? 200 : 404;
			exchange.sendResponseHeaders(status, status == 200 ? bytes.size() : -1);
			try (OutputStream out = exchange.getResponseBody()) {
				if (status == 200) out.write(bytes.toByteArray());
			}
		});
		server.start();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			ImageLoader loader = new ImageLoader(listener);
			loader.load(base + "/t.png", null);
			loader.load(base + "/missing.png", null);
			assertTrue(Frames.await(() -> events.size() == 2));
			assertTrue(events.contains("loaded " + base + "/t.png bitmap"));
			// The 404 is still reported through onImageLoaded, with no bitmap and no view, not
			// through onLoadFailed.
			assertTrue(events.contains("loaded " + base + "/missing.png"));
		} finally {
			// Stopping in finally frees the port even when an assertion fails.
			server.stop(0);
		}
	}
}
