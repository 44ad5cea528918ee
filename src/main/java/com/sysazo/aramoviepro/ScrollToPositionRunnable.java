package com.sysazo.aramoviepro;

/**
 * Scrolls the owner's horizontal strip so the item at position sits at the left edge.
 */
class ScrollToPositionRunnable implements Runnable {
	@Override
	public void run() {
		// The x offset is tabWidth times position, e.g. 120 * 3 = 360; y always stays 0.
		owner.tabScrollView.smoothScrollTo(owner.tabWidth * position, 0);
	}

	ScrollToPositionRunnable(MovieBrowser browser, int position) {
		owner = browser;
		this.position = position;
	}

	final MovieBrowser owner;
	private final int position;
}
