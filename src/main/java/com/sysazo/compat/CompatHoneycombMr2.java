/*
 * Reports display width and height through Display.getSize, which fills a new Point; the raw-size
 * methods are left to the parent class or later subclasses.
 */
package com.sysazo.compat;

import android.annotation.TargetApi;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
public class CompatHoneycombMr2 extends CompatHoneycomb {
    @Override
    public int getDisplayWidth(Display display) {
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    @Override
    public int getDisplayHeight(Display display) {
        Point size = new Point();
        display.getSize(size);
        return size.y;
    }
}
