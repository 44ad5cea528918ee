/*
 * Animation listener that ScreenActivity attaches to the lock bar's slide-up animation. It ignores
 * the start and repeat events and acts only on the end, through the activity's lockBar field.
 */
package com.sysazo.aramoviepro;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the lock bar once its slide-up animation has ended.
 */
class LockBarHideListener implements Animation.AnimationListener {
	final ScreenActivity activity;

	LockBarHideListener(ScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// GONE rather than INVISIBLE, so the hidden bar also stops taking layout space.
		activity.lockBar.setVisibility(View.GONE);
	}
}
