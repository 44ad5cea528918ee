/*
 * Completes a fade started by FadeOutTask: when the animation ends it clears the fade and overlay
 * flags and hides utilLayout.
 */
package com.sysazo.aramoviepro;

import android.view.View;
import android.view.animation.Animation;

class FadeOutAnimationListener implements Animation.AnimationListener {
    final FadeOutTask task;

    FadeOutAnimationListener(FadeOutTask task) {
        this.task = task;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        task.activity.fadeRunning = false;
        task.activity.overlayShown = false;
        // INVISIBLE keeps the layout's space, unlike GONE, so the surrounding views do not shift.
        task.activity.utilLayout.setVisibility(View.INVISIBLE);
        // Only in YouTube mode does the player resume once the fade ends.
        if (task.activity.isYouTubeMode()) {
            task.activity.youtubePlayer.play();
        }
    }
}
