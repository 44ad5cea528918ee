/*
 * Jelly Bean overrides: notifications come from Builder.build, and raw display width and height
 * come from Display.getRealSize, which counts the whole screen, while the plain size methods stay
 * inherited from the Honeycomb MR2 class.
 */
package com.sysazo.compat;

import android.annotation.TargetApi;
import android.app.Notification;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class CompatJellyBean extends CompatHoneycombMr2 {
    @Override
    public Notification buildNotification(Notification.Builder builder) {
        return builder.build();
    }

    @Override
    public int getRawWidth(Display display) {
        Point size = new Point();
        display.getRealSize(size);
        return size.x;
    }

    @Override
    public int getRawHeight(Display display) {
        Point size = new Point();
        display.getRealSize(size);
        return size.y;
    }
}
