/*
 * Posted by SwitchListAnimationListener when the new list has no children to animate; starts the
 * held animation on the owning view's item frame.
 */
package com.sysazo.ui.widgets;

import android.view.animation.Animation;

class DelayedListAnimRunnable implements Runnable {

	private final Animation animation;
	final SwitchListAnimationListener owner;

	DelayedListAnimRunnable(SwitchListAnimationListener owner, Animation animation) {
		this.owner = owner;
		this.animation = animation;
	}

	@Override
	public void run() {
		owner.owner.itemFrame.startAnimation(animation);
	}
}
