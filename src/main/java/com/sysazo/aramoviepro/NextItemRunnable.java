/*
 * Moves currentIndex on by one and calls showRenameDialog, whose prompt reads selectedItems at the
 * new index.
 */
package com.sysazo.aramoviepro;

class NextItemRunnable implements Runnable {
	@Override
	public void run() {
		owner.currentIndex++;
		owner.showRenameDialog();
	}

	NextItemRunnable(MovieBrowser browser) {
		owner = browser;
	}

	final MovieBrowser owner;

}
