/*
 * Ends the switch to the second list of a SwitchableListView: when the slide-up animation
 * finishes, it calls the owner's switch helper if one is set.
 */
package com.sysazo.ui.widgets;

import android.view.animation.Animation;

class SlideUpAnimationListener implements Animation.AnimationListener {

	/**
	 * switchHelper is read at each end event, so a helper set or cleared after construction is
	 * honoured.
	 */
	final SwitchableListView owner;

	SlideUpAnimationListener(SwitchableListView owner) {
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
		// The frame has slid up over the revealed list, so the switch is complete.
		if (owner.switchHelper != null) owner.switchHelper.onSwitchShown();
	}

}
