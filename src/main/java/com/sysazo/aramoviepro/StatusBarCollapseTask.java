/*
 * Runnable that collapses the notification shade by calling StatusBarManager.collapse through
 * reflection on the statusbar system service. Any failure, such as a missing class or method, is
 * printed and otherwise ignored.
 */
package com.sysazo.aramoviepro;

import java.lang.reflect.Method;

class StatusBarCollapseTask implements Runnable {
    final ScreenActivity activity;

    StatusBarCollapseTask(ScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Object service = activity.getSystemService("statusbar");
        try {
            Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
            Method collapse = statusbarManager.getMethod("collapse");
            collapse.setAccessible(true);
            collapse.invoke(service);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
