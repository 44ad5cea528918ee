/*
 * Scrolls the path bar horizontally to an x equal to its own width, moving the view toward the end
 * of the path.
 */
package com.sysazo.aramoviepro;

class ScrollToEndRunnable implements Runnable {
	final FileListActivity activity;

	ScrollToEndRunnable(FileListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.pathScroll.scrollTo(activity.pathScroll.getWidth(), 0);
	}
};
