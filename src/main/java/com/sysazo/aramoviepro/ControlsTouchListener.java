/*
 * Touch listener for the overlay controls that only logs each event's action and returns false,
 * leaving the touch unconsumed for other handlers.
 */
package com.sysazo.aramoviepro;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class ControlsTouchListener implements android.view.View.OnTouchListener {
    final ScreenActivity activity;

    ControlsTouchListener(ScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        Log.d(">>>>>", "mOverlayControls : onTouch : action = " + event.getAction());
        return false;
    }
}
