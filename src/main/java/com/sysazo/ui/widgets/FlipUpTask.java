/*
 * Raises the button's flipAngle one step per run, redrawing each time and reposting itself after
 * 10 ms until FLIP_ANGLE; 0 to 90 by 3 takes 30 runs.
 */
package com.sysazo.ui.widgets;

class FlipUpTask implements Runnable {

	final LongPressButton owner;

	FlipUpTask(LongPressButton owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		// step of 3 degrees up to 90 degrees
		owner.flipAngle += LongPressButton.FLIP_STEP;
		owner.invalidate();
		if (owner.flipAngle < LongPressButton.FLIP_ANGLE)
			owner.postDelayed(owner.flipUpTask, 10);
		else {
			owner.endFlip();
		}
	}

}
