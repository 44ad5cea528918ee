/*
 * Posted by stopProgress to empty the long-press progress bar through the view's message queue.
 */
package com.sysazo.ui.widgets;

class ProgressResetTask implements Runnable {

	final LongPressButton owner;

	ProgressResetTask(LongPressButton owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.progressBar.setProgress(0);
	}

}
