/*
 * One flip step: lowers the button's flipAngle by FLIP_STEP, redraws, and reposts itself after 10
 * ms until the angle reaches 0, then ends the flip.
 */
package com.sysazo.ui.widgets;

class FlipDownTask implements Runnable {

	final LongPressButton owner;

	FlipDownTask(LongPressButton owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		// step of 3 degrees down to 0 degrees
		owner.flipAngle -= LongPressButton.FLIP_STEP;
		owner.invalidate();
		if (owner.flipAngle > 0)
			owner.postDelayed(owner.flipDownTask, 10);
		else {
			owner.endFlip();
		}
	}

}
