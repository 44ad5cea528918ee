package com.sysazo.aramoviepro;

/**
 * Only ever sets refreshPending to true; clearing it happens elsewhere.
 */
class FlagSetTask implements Runnable {
    final ScreenActivity activity;

    FlagSetTask(ScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshPending = true;
    }
}
