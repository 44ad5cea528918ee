/*
 * Runnable that checks whether the top activity of the front task is the system UI recents screen
 * and, if so, calls showRecentApps on the activity.
 */
package com.sysazo.aramoviepro;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

class RecentsCheckTask implements Runnable {
    final ScreenActivity activity;

    RecentsCheckTask(ScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ActivityManager am = (ActivityManager) activity.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Asking for one task gives only the front task, whose top activity is then compared by
        // class name.
        ComponentName componentInfo = am.getRunningTasks(1).get(0).topActivity;
        if (componentInfo != null && componentInfo.getClassName().equals("com.android.systemui.recent.RecentsActivity")) {
            activity.showRecentApps();
        }
    }
}
