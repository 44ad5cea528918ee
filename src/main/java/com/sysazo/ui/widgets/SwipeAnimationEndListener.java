/*
 * Finishes a reorder once the drop layout animation ends: it clears the rows' held translations,
 * reports the move, refreshes the adapter and releases the drag state.
 */
package com.sysazo.ui.widgets;

import android.view.View;
import android.view.animation.Animation;
import android.widget.BaseAdapter;

class SwipeAnimationEndListener implements Animation.AnimationListener {
	final SwipeListView list;

	SwipeAnimationEndListener(SwipeListView list) {
		this.list = list;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		boolean upward = list.dropPosition < list.pressedIndex;

		// clear children animation
		for (int iter = 0; iter < list.getChildCount(); iter++) {
			View view = list.getChildAt(iter);

			view.clearAnimation();
		}

		// dropPosition is a gap index, and moving down, removing the source shifts the gap by one:
		// source child 1 dropped at gap 4 targets 3.
		list.helper.onDrop(list.pressedPosition, list.dropPosition - (upward ? 0 : 1));
		((BaseAdapter)list.getAdapter()).notifyDataSetChanged();

		list.resetDrag();

		list.animating = false;
	}

}
