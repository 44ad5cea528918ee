/*
 * Clears the activity's exitPending flag whenever it is run.
 */
package com.sysazo.aramoviepro;

class ResetFlagRunnable implements Runnable {
	final MainListActivity activity;

	ResetFlagRunnable(MainListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.exitPending = false;					
	}
}
