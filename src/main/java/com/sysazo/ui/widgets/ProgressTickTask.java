/*
 * Timer task that advances the progress bar by progressStep each run; the bar's max caps the
 * value.
 */
package com.sysazo.ui.widgets;

import java.util.TimerTask;

class ProgressTickTask extends TimerTask {

	final LongPressButton owner;

	ProgressTickTask(LongPressButton owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.progressBar.setProgress(owner.progressBar.getProgress() + owner.progressStep);
	}

}
