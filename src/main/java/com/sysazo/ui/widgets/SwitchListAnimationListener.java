/*
 * Runs the second half of a list-to-list switch. Once the fade-out set on the old list has ended,
 * it hides the old list, shows the item frame and brings in the new list. A non-empty new list
 * gets a slide-in layout animation whose end listener starts the held animation 200 ms later. An
 * empty one is just shown, and the animation starts after 350 ms.
 */
package com.sysazo.ui.widgets;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ListView;

class SwitchListAnimationListener implements Animation.AnimationListener {

	private int endedCount = 0;
	private final Animation animation;
	private final ListView oldList;
	private final ListView newList;
	final SwitchableListView owner;

	SwitchListAnimationListener(
			SwitchableListView owner, 
			ListView oldList, 
			ListView newList, 
			Animation animation) {
		this.owner = owner;
		this.oldList = oldList;
		this.newList = newList;
		this.animation = animation;
	}
	
	@Override
	public void onAnimationStart(Animation a) {
		//nothing
	}

	@Override
	public void onAnimationRepeat(Animation a) {
		//nothing
	}

	@Override
	public void onAnimationEnd(Animation a) {
		int groupCount = ((SwitchableListView.FadeOutAnimationSet) a).getGroupCount();
		// endedCount never resets, so each instance handles exactly one switch.
		endedCount++;
		if (groupCount == endedCount) {
			oldList.setVisibility(View.INVISIBLE);
			owner.itemFrame.setVisibility(View.VISIBLE);
			if (newList.getChildCount() > 0) {
				SwitchableListView.SlideInAnimationSet set = owner.new SlideInAnimationSet(true, newList.getChildCount());
				set.setAnimationListener(new ListOutAnimationListener(this, animation));
				newList.setVisibility(View.VISIBLE);
				newList.setLayoutAnimation(
						owner.new SwitchLayoutAnimationController(set, 0.5f,
								newList.getHeight(), -1));
				newList.startLayoutAnimation();
			} else { // nothing to animate in the new list
				newList.setVisibility(View.VISIBLE);
				owner.itemFrame.postDelayed(
						new DelayedListAnimRunnable(this, animation), 
						350);
			}
		}
	}
}
