package com.sysazo.ui.widgets;

import android.widget.BaseAdapter;

class SwipeScroller implements Runnable {
	final SwipeListView list;

	SwipeScroller(SwipeListView list) {
		this.list = list;
	}

	/**
	 * Each frame eases progress through the decelerate curve: 200 of 400 gives 0.75 × 400 = 300
	 * px. When travel is complete, any rows below slide up one row before the swipe is reported;
	 * otherwise it is reported at once.
	 */
	@Override
	public void run() {
		list.animationProgress += list.animationStep;

		float segmentOffset =
		    list.decelerator.getInterpolation(list.animationProgress
		                                      / list.swipeWidth);
		list.dragOffset = segmentOffset * list.swipeWidth;
		// a leftward fling slides the row off to the left
		if (list.swipeDirection == SwipeListView.SwipeFlingListener.DIRECTION_TO_LEFT) {
			list.dragOffset *= -1;
		}

		if (list.animationProgress >= list.swipeWidth) {
			int itemCount = list.getChildCount();

			if (itemCount > 1
			    && list.pressedIndex < itemCount - 1) {
				list.dragging = false;

				list.setLayoutAnimation(list.new SwipeLayoutAnimationController(list.new SwipeAnimationSet(true),
				    0.5F, -list.getChildAt(0).getHeight(),
				    list.pressedIndex + 1, itemCount - 1));
				list.setLayoutAnimationListener(list.slideListener);
				list.startLayoutAnimation();
			} else {
				list.helper.onSwipe(list.pressedPosition);
				((BaseAdapter)list.getAdapter()).notifyDataSetChanged();

				list.resetDrag();

				list.animating = false;
			}
		} else {
			list.invalidate();
			list.postDelayed(list.swipeRunnable, SwipeListView.FRAME_DELAY);
		}
	}

}
