/*
 * Adapts GestureDetector events to a PlayerGestureCallback and passes raw coordinates instead of
 * MotionEvents. Down, long press, double tap, scroll and confirmed single tap are forwarded one to
 * one, and the callback's boolean becomes the detector's return value. A fling is reported only as
 * onSwipe with SWIPE_LEFT or SWIPE_RIGHT, and only once it passes the drift, distance and speed
 * limits. Its swipe distance limit is twice the 60 used by FlingGestureListener.
 */
package com.sysazo.aramoviepro;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {
	static final int SWIPE_LEFT = 1;
	static final int SWIPE_RIGHT = 2;

	interface PlayerGestureCallback {
		public boolean onSingleTap(float x, float y);
		public void onLongPress();
		public boolean onDoubleTap();
		public boolean onDown(float x, float y);
		public boolean onScroll(float x, float y, float x2, float y2);
		public boolean onSwipe(int direction);
	}
	
	
	  private static final int MIN_SWIPE_DISTANCE = 120;
	  private static final int MAX_VERTICAL_DRIFT = 100;
	
	  private static final int MIN_SWIPE_VELOCITY = 100;

	  private PlayerGestureCallback listener;
	  
	  
	  public PlayerGestureListener(PlayerGestureCallback listener) {
		  this.listener = listener;
	  }
	  
	  @Override
	  public boolean onDown(MotionEvent e) {
		  return listener.onDown(e.getX(), e.getY());
	  }
	  
	  @Override
	  public void onLongPress(MotionEvent e) {
		  listener.onLongPress();
	  }
	    @Override
	    public boolean onDoubleTap(MotionEvent e) {
	      return listener.onDoubleTap();
	    }
	  
	  @Override
	  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

	    // A vertical drift of 100 or more ignores the fling. Both swipes also need more than 120 px of
	    // travel and more than 100 px/s of horizontal speed.
	    boolean result = false;

	      // Vertical translation, check if distance is not too big:
	      if(Math.abs(e1.getY() - e2.getY()) < MAX_VERTICAL_DRIFT) {
	        // left swipe:
	        if(e1.getX() - e2.getX() > MIN_SWIPE_DISTANCE && Math.abs(velocityX) > MIN_SWIPE_VELOCITY) {
	          result = listener.onSwipe(SWIPE_LEFT);
	        }
	        // right swipe:
	        else if(e2.getX() - e1.getX() > MIN_SWIPE_DISTANCE && Math.abs(velocityX) > MIN_SWIPE_VELOCITY) {
	          result = listener.onSwipe(SWIPE_RIGHT);
	        }
	      }

	    // Stays false when no swipe matched, so an unqualified fling is reported as unhandled
	    // instead of calling the callback.
	    return result;
	  }
	  
	  @Override
	  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
	  		float distanceY) {
	    // Passes the point where the gesture started and the current point, not the per-event
	    // distanceX and distanceY.
	    return listener.onScroll(e1.getX(), e1.getY(), e2.getX(), e2.getY());
	  }

	  @Override
	  public boolean onSingleTapConfirmed(MotionEvent e) {
		  // GestureDetector fires this only after the double-tap window passes without a second
		  // tap, so a double tap never also produces onSingleTap.
		  return listener.onSingleTap(e.getX(), e.getY());
	  }
}
