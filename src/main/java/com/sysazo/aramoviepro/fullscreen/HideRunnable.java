/*
 * Posted by SystemUiVisibilityListener 200 ms after a report; it hides the bars again through
 * applyLowProfile().
 */
package com.sysazo.aramoviepro.fullscreen;

class HideRunnable implements Runnable {
	final SystemUiFullScreenHelper owner;

	HideRunnable(SystemUiFullScreenHelper owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.applyLowProfile();
	}
}
