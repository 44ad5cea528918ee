/*
 * Completes a swipe in SwipeListView once the rows below the swiped one have slid up. It clears
 * the children's animations, reports the swiped position to the list's helper, redraws the
 * adapter, and unlocks the list.
 */
package com.sysazo.ui.widgets;

import android.view.View;
import android.view.animation.Animation;
import android.widget.BaseAdapter;

class SwipeSlideAnimationListener implements Animation.AnimationListener {
	final SwipeListView list;

	SwipeSlideAnimationListener(SwipeListView list) {
		this.list = list;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	/**
	 * The rows below the swiped one have slid up into its place; their fill-after translations
	 * are cleared before the swipe is reported.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		for (int iter = 0; iter < list.getChildCount(); iter++) {
			View view = list.getChildAt(iter);

			view.clearAnimation();
		}

		// The helper is told about pressedPosition before notifyDataSetChanged, so the redraw sees
		// what the helper changed. pressedPosition is read before resetDrag below.
		list.helper.onSwipe(list.pressedPosition);
		((BaseAdapter)list.getAdapter()).notifyDataSetChanged();

		list.resetDrag();

		// The animating flag is cleared last, after the drag state has been reset.
		list.animating = false;
	}

}
