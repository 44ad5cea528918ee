/*
 * Counts the end events of the fade-in animations that SwitchableListView runs when its main list
 * returns. It tells the list's switch helper once, after the last of them.
 */
package com.sysazo.ui.widgets;

import android.view.animation.Animation;

class FadeInAnimationListener implements Animation.AnimationListener {

	private int endedCount = 0;
	final SwitchableListView owner;

	FadeInAnimationListener(SwitchableListView owner) {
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
		// The animation must be a SwitchableListView.FadeInAnimationSet, or the cast throws. Its
		// group count is how many end events complete the fade-in; with three groups, for example,
		// the helper is called on the third end.
		int groupCount = ((SwitchableListView.FadeInAnimationSet) animation).getGroupCount();
		endedCount++;
		// Calls onSwitchHidden once, after every fade-in child of the returning list has ended.
		if (groupCount == endedCount) {
			if (owner.switchHelper != null) owner.switchHelper.onSwitchHidden();
		}
	}

}
