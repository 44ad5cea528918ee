/*
 * Posted on ImageLoader's handler to empty its caches after the idle delay.
 */
package com.sysazo.ui;

class ClearCacheRunnable implements Runnable {
	final ImageLoader owner;

	ClearCacheRunnable(ImageLoader owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.clearCache();
	}
}
