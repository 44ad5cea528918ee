package com.sysazo.aramoviepro;

/**
 * Wraps resetOverlay() in a Runnable so hiding the controls can be posted or delayed.
 */
class ScreenRefreshTask implements Runnable {
    final ScreenActivity activity;

    ScreenRefreshTask(ScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.resetOverlay();
    }
}
