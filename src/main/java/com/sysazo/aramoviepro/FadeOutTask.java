/*
 * Runnable that fades out the activity's utilLayout with the fade_out animation;
 * FadeOutAnimationListener updates the activity's state once the animation ends.
 */
package com.sysazo.aramoviepro;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

class FadeOutTask implements Runnable {
    final ScreenActivity activity;

    FadeOutTask(ScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Animation anim = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
        anim.setAnimationListener(new FadeOutAnimationListener(this));
        activity.utilLayout.startAnimation(anim);
    }
}
