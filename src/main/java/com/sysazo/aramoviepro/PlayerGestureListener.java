package com.sysazo.aramoviepro;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Forwards gesture events to a PlayerGestureCallback as plain coordinates. Horizontal flings are
 * reported as SWIPE_LEFT or SWIPE_RIGHT.
 */
public class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {
	static final int SWIPE_LEFT = 1;
	static final int SWIPE_RIGHT = 2;

	interface PlayerGestureCallback {
		public boolean onSingleTap(float x, float y);
		public void onLongPress2();
		public boolean onDoubleTap2();
		public boolean onDown2(float x, float y);
		public boolean onScroll2(float x, float y, float x2, float y2);
		public boolean onSwipe(int direction);
	}
	
	
	  private static final int MIN_SWIPE_DISTANCE = 120;
	  private static final int MIN_SCROLL_VELOCITY = 100;
	
	  private static final int MIN_SWIPE_VELOCITY = 100;

	  private PlayerGestureCallback listener;
	  
	  
	  public PlayerGestureListener(PlayerGestureCallback listener) {
		  this.listener = listener;
	  }
	  
	  @Override
	  public boolean onDown(MotionEvent e) {
		  return listener.onDown2(e.getX(), e.getY());
	  }
	  
	  @Override
	  public void onLongPress(MotionEvent e) {
		  listener.onLongPress2();
	  }
	    @Override
	    public boolean onDoubleTap(MotionEvent e) {
	    	boolean ret = false;
	          ret = listener.onDoubleTap2();
	      return ret;
	    }
	  
	  @Override
	  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

	    // MIN_SCROLL_VELOCITY (100) is used here as the largest allowed vertical drift in pixels.
	    // A drift of 100 or more ignores the fling. Both swipes also need more than 120 px of
	    // travel and more than 100 px/s of horizontal speed.
	    boolean result = false;

	      // Vertical translation, check if distance is not too big:
	      if(Math.abs(e1.getY() - e2.getY()) < MIN_SCROLL_VELOCITY) {
	        // left swipe:
	        if(e1.getX() - e2.getX() > MIN_SWIPE_DISTANCE && Math.abs(velocityX) > MIN_SWIPE_VELOCITY) {
	          result = listener.onSwipe(SWIPE_LEFT);
	        }
	        // right swipe:
	        else if(e2.getX() - e1.getX() > MIN_SWIPE_DISTANCE && Math.abs(velocityX) > MIN_SWIPE_VELOCITY) {
	          result = listener.onSwipe(SWIPE_RIGHT);
	        }
	      }

	    // This is false when no swipe matched, so the fling counts as unhandled.
	    return result;
	  }
	  
	  @Override
	  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
	  		float distanceY) {
	    boolean result = false;
	    
	    result = listener.onScroll2(e1.getX(), e1.getY(), e2.getX(), e2.getY());
	    
	  	return result;
	  }

	  @Override
	  public boolean onSingleTapConfirmed(MotionEvent e) {
		  // This fires only after the double-tap timeout passes, so a double tap never also
		  // reports a single tap.
		  return listener.onSingleTap(e.getX(), e.getY());
	  }
}
