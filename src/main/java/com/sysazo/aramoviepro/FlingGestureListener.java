/*
 * Turns a fling into one of three Handler messages: FLING_LEFT when the finger moved leftward,
 * FLING_RIGHT when it moved rightward, and NO_FLING otherwise. A fling that drifts 100 or more
 * vertically sends no message and is reported as unhandled. Any fling within the drift limit
 * counts as handled, including one that only sends NO_FLING.
 */
package com.sysazo.aramoviepro;

import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {

  public static final int FLING_LEFT = 1;
  public static final int FLING_RIGHT = 2;
  public static final int NO_FLING = 3;
  
  private static final int MIN_SWIPE_DISTANCE = 60;
  private static final int MAX_VERTICAL_DRIFT = 100;
  private static final int MIN_SWIPE_VELOCITY = 100;

  private Handler handler;

  
  public FlingGestureListener(Handler handler) {
	  this.handler = handler;
  }
  
  @Override
  public boolean onFling(MotionEvent firstTouch, MotionEvent lastTouch, 
                         float velocityX, float velocityY) {

    boolean result = false;

    // Vertical translation, check if it's too big
    if( Math.abs(firstTouch.getY() - lastTouch.getY()) < MAX_VERTICAL_DRIFT ) { 

      // For example, a start at (300,200), an end at (220,250) and velocityX -500 give a drift of
      // 50, a travel of 80 (more than 60) and a speed of 500 (more than 100), so FLING_LEFT is
      // sent.
      if( firstTouch.getX() - lastTouch.getX() > MIN_SWIPE_DISTANCE 
          && Math.abs(velocityX) > MIN_SWIPE_VELOCITY ) {
        handler.sendEmptyMessage(FLING_LEFT);
      }
      else if( lastTouch.getX() - firstTouch.getX() > MIN_SWIPE_DISTANCE 
               && Math.abs(velocityX) > MIN_SWIPE_VELOCITY ) {
        handler.sendEmptyMessage(FLING_RIGHT);
      }
      else {
        handler.sendEmptyMessage(NO_FLING);
      }
      result = true;
    }
    return result;
  }
}
