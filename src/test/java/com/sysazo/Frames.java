/*
 * Robolectric test helpers. run draws the decor view onto an offscreen bitmap every 20 ms of
 * looper time, so view animations advance and fire their listeners. await polls a condition while
 * draining the main looper, for work that finishes on other threads.
 */
package com.sysazo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;

import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** Draws an activity's window frame by frame while the clock runs, so view animations play. */
public final class Frames {
	private Frames() {}

	public static void run(Activity activity, int millis) {
		View root = activity.getWindow().getDecorView();
		// A fixed 480 by 800 canvas: only the drawing calls matter, not the pixels.
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		Object info = ReflectionHelpers.getField(root, "mAttachInfo");
		// Steps of 20 ms, including millis itself. For example, run(activity, 100) draws at 0, 20,
		// 40, 60, 80 and 100, six frames.
		for (int t = 0; t <= millis; t += 20) {
			// Views take animation progress from the attach info's drawing time, so it is set to
			// the current clock before each draw.
			ReflectionHelpers.setField(info, "mDrawingTime", SystemClock.uptimeMillis());
			root.draw(canvas);
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		}
	}

	/** Runs the main looper until the condition holds, for work done on other threads. */
	public static boolean await(java.util.function.BooleanSupplier condition) {
		// At most 500 rounds with a 10 ms sleep each, about five seconds; then the final check
		// decides the result.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// The interrupt flag is restored and polling continues.
				Thread.currentThread().interrupt();
			}
			ShadowLooper.idleMainLooper();
		}
		return condition.getAsBoolean();
	}
}
