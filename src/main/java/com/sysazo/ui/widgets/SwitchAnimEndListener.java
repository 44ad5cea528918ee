/*
 * End listener for the sub list's slide-in set created by LayoutOutAnimationListener. It counts
 * child endings and, once they reach the set's group count, notifies the owning view's switch
 * helper if one is set.
 */
package com.sysazo.ui.widgets;

import android.view.animation.Animation;

class SwitchAnimEndListener implements Animation.AnimationListener {

	private int endedCount = 0;
	final LayoutOutAnimationListener owner;

	SwitchAnimEndListener(LayoutOutAnimationListener owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		//nothing
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		//nothing
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		int groupCount = ((SwitchableListView.SlideInAnimationSet) animation).getGroupCount();
		endedCount++;
		// Calls onSwitchShown once, after every slide-in child has ended; one instance per
		// switch.
		if (groupCount == endedCount) {
			if (owner.owner.switchHelper != null) owner.owner.switchHelper.onSwitchShown();
		}
	}

}
