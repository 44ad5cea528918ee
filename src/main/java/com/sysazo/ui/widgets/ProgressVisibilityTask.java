/*
 * Posted 100 ms after a size change to show the gauge again, but only if a long-click listener is
 * set.
 */
package com.sysazo.ui.widgets;

import android.view.View;

class ProgressVisibilityTask implements Runnable {

	final LongPressButton owner;

	ProgressVisibilityTask(LongPressButton owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.progressView.setVisibility(owner.longClickListener != null ? View.VISIBLE: View.INVISIBLE);
	}

}
