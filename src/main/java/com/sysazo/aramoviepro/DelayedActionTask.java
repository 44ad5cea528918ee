/*
 * Runnable that calls the activity's play() when run, so playback can be posted.
 */
package com.sysazo.aramoviepro;

class DelayedActionTask implements Runnable {
    final ScreenActivity activity;

    DelayedActionTask(ScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.play();
    }
}
