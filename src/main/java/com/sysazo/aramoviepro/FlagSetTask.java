package com.sysazo.aramoviepro;

/**
 * Arms the seek gesture: only ever sets seekPending to true; clearing it happens elsewhere.
 */
class FlagSetTask implements Runnable {
    final ScreenActivity activity;

    FlagSetTask(ScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.seekPending = true;
    }
}
