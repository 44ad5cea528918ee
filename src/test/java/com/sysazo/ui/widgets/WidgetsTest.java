/*
 * Drives three custom widgets under Robolectric: SwitchableListView, which moves between a main
 * list and a detail list; SwipeListView, which reports a flung row; and LongPressButton, which
 * shows a progress gauge for long presses. The tests read package-level fields such as mainList,
 * subList, itemFrame, animating, currentPoint, progressView and progressBar to check state that
 * has no public getter. Listener calls are recorded as strings in events. Frames.run advances the
 * activity for the given milliseconds before a check that depends on a switch or swipe having
 * finished.
 */
package com.sysazo.ui.widgets;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;

import com.sysazo.Frames;
import com.sysazo.ui.ResourceIds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
	private final Activity activity = Robolectric.setupActivity(Activity.class);
	private final List<String> events = new ArrayList<>();

	/**
	 * Main adapter a, b, c and detail adapter x, y; the pair-click listener records the tap and
	 * then hands it back through onMainItemClicked, and "shown" follows that in the first test.
	 */
	private SwitchableListView switchable(int mode) {
		SwitchableListView view = new SwitchableListView(activity, null);
		activity.setContentView(view);
		view.setAdapters(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<>(Arrays.asList("a", "b", "c"))),
				new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<>(Arrays.asList("x", "y"))));
		view.showDetail(mode, android.R.layout.simple_list_item_1, new SwitchableListView.SwitchableHelper() {
			public void onDetailMatched(View detail, int position, ArrayAdapter<?> side) { events.add("matched " + side.getItem(position)); }
			public void onSwitchHidden() { events.add("hidden"); }
			public void onSwitchShown() { events.add("shown"); }
			// Keys are built only from the position and are never recorded.
			public String getItemKey(ArrayAdapter<?> side, int position) { return "key" + position; }
		});
		view.setOnItemClickListener(new SwitchableListView.SwitchItemClickListener() {
			public void onItemClick(View detail, int position, ArrayAdapter<?> side) { events.add("item " + side.getItem(position)); }
			public void onPairItemClick(View clicked, int position, ArrayAdapter<?> side, ArrayAdapter<?> detail) {
				events.add("pair " + side.getItem(position));
				view.onMainItemClicked(clicked, position);
			}
		});
		view.setOnItemLongClickListener(new SwitchableListView.SwitchItemLongClickListener() {
			public boolean onItemLongClick(View detail, int position, ArrayAdapter<?> side) { events.add("long " + side.getItem(position)); return false; }
			public boolean onSubItemLongClick(View detail, int position, ArrayAdapter<?> side) { events.add("sublong " + side.getItem(position)); return true; }
		});
		// Idling lets the lists lay out their rows, so getChildAt returns views.
		ShadowLooper.idleMainLooper();
		return view;
	}

	@Test
	public void switchableListSwitchesToTheDetailListAndBack() {
		SwitchableListView view = switchable(SwitchableListView.MODE_SINGLE);
		// In single mode tapping row b gives "matched b" before "pair b", and "shown" only comes
		// after the run.
		view.mainList.performItemClick(view.mainList.getChildAt(1), 1, 1);
		Frames.run(activity, 1200);
		assertFalse(view.isMainVisible());
		assertEquals(Arrays.asList("matched b", "pair b", "shown"), events);

		ShadowLooper.idleMainLooper();
		// On the detail list a tap reports "item x", a long press on row 1 reaches
		// onSubItemLongClick as "sublong y", and tapping itemFrame returns to the main list with
		// "hidden".
		view.subList.performItemClick(view.subList.getChildAt(0), 0, 0);
		view.subList.getOnItemLongClickListener().onItemLongClick(view.subList, view.subList.getChildAt(1), 1, 1);
		view.itemFrame.performClick();
		Frames.run(activity, 1200);
		assertTrue(view.isMainVisible());
		assertEquals(Arrays.asList("matched b", "pair b", "shown", "item x", "sublong y", "hidden"), events);
	}

	@Test
	public void switchableListAdaptersFollowTheModeAndVisibility() {
		SwitchableListView view = switchable(SwitchableListView.MODE_DUAL);
		// In dual mode SIDE_LEFT has no adapter, getAdapter is the main list's, and SIDE_HIDDEN is
		// the sub list's.
		assertNull(view.getAdapterByIndex(SwitchableListView.SIDE_LEFT));
		assertSame(view.mainList.getAdapter(), view.getAdapter());
		assertSame(view.subList.getAdapter(), view.getAdapterByIndex(SwitchableListView.SIDE_HIDDEN));
		// in dual mode a sub list tap is a pair tap, and the main list's long press is passed on
		view.mainList.getOnItemLongClickListener().onItemLongClick(view.mainList, view.mainList.getChildAt(2), 2, 2);
		// The listener receives a row view from the main list, but only position 0 decides the
		// events: the sub list reports "matched x" and then "pair x".
		view.subList.getOnItemClickListener().onItemClick(view.subList, view.mainList.getChildAt(0), 0, 0);
		assertEquals(Arrays.asList("long c", "matched x", "pair x"), events);

		events.clear();
		view.mainList.performItemClick(view.mainList.getChildAt(0), 0, 0);
		// refreshAdapters matches the detail again for the last tapped row, so the final event is
		// "matched a".
		view.refreshAdapters();
		assertEquals("matched a", events.get(events.size() - 1));
	}

	private MotionEvent event(long down, long offset, int action, float x, float y) {
		// The event time is the down time plus offset; the final 0 is the meta state.
		return MotionEvent.obtain(down, down + offset, action, x, y, 0);
	}

	@Test
	public void swipeListReportsAFlungRow() {
		SwipeListView list = new SwipeListView(activity, null);
		activity.setContentView(list);
		list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<>(Arrays.asList("a", "b", "c"))));
		list.setHelper(new SwipeListView.SwipeCallback() {
			public void onSwipe(int position) { events.add("swipe " + position); }
			public void onDrop(int source, int target) { events.add("drop " + source + " " + target); }
			public boolean canDrop(int position) { return true; }
		});
		ShadowLooper.idleMainLooper();
		// Five pixels below row 1's top, so every event of the gesture lands on row 1.
		float y = list.getChildAt(1).getTop() + 5;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(event(down, 0, MotionEvent.ACTION_DOWN, 300, y));
		list.dispatchTouchEvent(event(down, 20, MotionEvent.ACTION_MOVE, 280, y));
		list.dispatchTouchEvent(event(down, 40, MotionEvent.ACTION_MOVE, 200, y));
		// x goes 300, 280, 200, 60 within 60 ms: a 240-pixel leftward fling that ends with the up.
		list.dispatchTouchEvent(event(down, 60, MotionEvent.ACTION_UP, 60, y));
		// Right after the up the row is still animating; "swipe 1" is reported only after the run,
		// when animating is false again.
		assertTrue(list.animating);
		Frames.run(activity, 1000);
		assertEquals(Arrays.asList("swipe 1"), events);
		assertFalse(list.animating);
		// a new press starts from its own point, not the last gesture's
		list.dispatchTouchEvent(event(down + 2000, 0, MotionEvent.ACTION_DOWN, 100, y));
		// The new press records its own x of 100, not the 60 where the last gesture ended.
		assertEquals(100, list.currentPoint.x, 0);
	}

	@Test
	public void longPressButtonFillsItsGaugeAndPassesTheLongClickOn() {
		LongPressButton button = new LongPressButton(activity, null);
		ImageButton inner = (ImageButton) button.findViewById(ResourceIds.Id.button);
		// With no long-click listener set, the inner button's long press is not handled and the
		// gauge stays invisible.
		assertFalse(inner.performLongClick());
		assertEquals(View.INVISIBLE, button.progressView.getVisibility());

		button.setOnLongClickListener(v -> events.add("long"));
		button.setOnClickListener(v -> events.add("click"));
		// Setting the listeners makes the progress view visible.
		assertEquals(View.VISIBLE, button.progressView.getVisibility());
		assertTrue(inner.performLongClick());
		// A handled long press fills the progress bar to longPressTimeout.
		assertEquals(button.longPressTimeout, button.progressBar.getProgress());
		inner.performClick();
		// Long press and click on the inner button both reach the listeners set on the outer
		// button, in that order.
		assertEquals(Arrays.asList("long", "click"), events);

		// before layout there is nothing to animate: the image is set directly
		button.flipToImage(android.R.drawable.ic_delete, LongPressButton.MODE_UP);
		assertNotNull(inner.getDrawable());

		button.setEnabled(false);
		// Disabling the outer button disables the inner one and hides the gauge again.
		assertFalse(inner.isEnabled());
		assertEquals(View.INVISIBLE, button.progressView.getVisibility());
	}
}
