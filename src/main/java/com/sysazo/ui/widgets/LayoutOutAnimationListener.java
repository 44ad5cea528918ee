/*
 * Waits for a fade-out animation set to finish, then hides the main list, shows the item frame and
 * sub list, and starts a slide-in layout animation on the sub list whose end listener is a
 * SwitchAnimEndListener.
 */
package com.sysazo.ui.widgets;

import android.view.View;
import android.view.animation.Animation;

class LayoutOutAnimationListener implements Animation.AnimationListener {

	private int endedCount = 0;
	final SwitchableListView owner;

	LayoutOutAnimationListener(SwitchableListView owner) {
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
		int groupCount = ((SwitchableListView.FadeOutAnimationSet) animation).getGroupCount();
		// endedCount never resets, so each instance switches only once; with a group count of 4
		// the switch runs on the fourth end.
		endedCount++;
		if (groupCount == endedCount) {
			owner.mainList.setVisibility(View.INVISIBLE);
			owner.itemFrame.setVisibility(View.VISIBLE);
			
			SwitchableListView.SlideInAnimationSet set = owner.new SlideInAnimationSet(true, owner.subList.getChildCount());
			set.setAnimationListener(new SwitchAnimEndListener(this));
			owner.subList.setVisibility(View.VISIBLE);
			owner.subList.setLayoutAnimation(
					owner.new SwitchLayoutAnimationController(set, 0.5f, 
							owner.subList.getHeight(), -1));
			owner.subList.startLayoutAnimation();
		}
	}

}
