/*
 * Posted 200 ms after the last slide-in child ends; starts the held animation on the item frame,
 * reached through two owner links.
 */
package com.sysazo.ui.widgets;

import android.view.animation.Animation;

class DelayedStartRunnable implements Runnable {

	private final Animation animation;
	final ListOutAnimationListener owner;

	DelayedStartRunnable(ListOutAnimationListener owner, Animation animation) {
		this.owner = owner;
		this.animation = animation;
	}
	
	@Override
	public void run() {
		owner.owner.owner.itemFrame.startAnimation(animation);
	}
}
