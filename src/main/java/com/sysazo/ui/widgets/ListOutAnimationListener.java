/*
 * Counts endings of a slide-in animation set; when the count reaches the set's group count, it
 * posts a DelayedStartRunnable that starts the held animation on the item frame 200 ms later.
 */
package com.sysazo.ui.widgets;

import android.view.animation.Animation;

class ListOutAnimationListener implements Animation.AnimationListener {

	private int endedCount = 0;
	private final Animation animation;
	final SwitchListAnimationListener owner;

	ListOutAnimationListener(SwitchListAnimationListener switchListAnimationListener, Animation animation) {
		this.owner = switchListAnimationListener;
		this.animation = animation;
	}

	@Override
	public void onAnimationStart(Animation a) {
		// nothing
	}

	@Override
	public void onAnimationRepeat(Animation a) {
		// nothing
	}

	@Override
	public void onAnimationEnd(Animation a) {
		int groupCount = ((SwitchableListView.SlideInAnimationSet) a).getGroupCount();
		endedCount++;
		if (groupCount == endedCount) {
			owner.owner.itemFrame.postDelayed(
					new DelayedStartRunnable(this, animation), 200);
		}
	}
}
