package com.sysazo.aramoviepro;

/**
 * Wraps refresh() in a Runnable so it can be posted or delayed.
 */
class ScreenRefreshTask implements Runnable {
    final ScreenActivity activity;

    ScreenRefreshTask(ScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refresh();
    }
}
