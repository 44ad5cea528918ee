/*
 * Turns touch gestures on the player screen into ScreenActivity actions, keeping the drag state in
 * fields of the activity. onDown clears the isAdjusting and seekDragging flags and records the
 * current playback position as seekStartPos. onScroll then sorts a drag once by its angle into
 * either a vertical volume or brightness adjustment or a horizontal seek drag, and sends later
 * scroll events to that mode. Swipes post seek messages to the activity's handler, and taps show
 * the controls or toggle them. Handled swipes, scrolls and taps below the top 100 units restart
 * the hide timer while the controls are visible and the activity is active.
 */
package com.sysazo.aramoviepro;

import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;

class GestureListener implements PlayerGestureListener.PlayerGestureCallback {
	@Override
	public boolean onSwipe(int direction) {		
		 // Any pending flagSetTask is cancelled first, even when the swipe is then ignored.
		 activity.handler.removeCallbacks(activity.flagSetTask);
		
		// A swipe is ignored while gestures are off, the screen is locked, or isAdjusting or
		// seekPending is set.
		if(activity.useGesture && !activity.locked && !activity.isAdjusting && !activity.seekPending){
			switch (direction) {
			case PlayerGestureListener.SWIPE_RIGHT:
				activity.handler.sendEmptyMessage(ScreenActivity.MSG_SEEK_FORWARD);
				break;
			case PlayerGestureListener.SWIPE_LEFT:
				activity.handler.sendEmptyMessage(ScreenActivity.MSG_SEEK_BACKWARD);
				break;
			}
			
			if(activity.playerControls.isVisible() && ScreenActivity.active) {
				activity.scheduleHide(3000);
			}
			
			return true;
		}else
			return false;
	}

	@Override
	public boolean onScroll(float x1, float y1, float x2, float y2) {
		
		if(!activity.useGesture || activity.locked) return false;
		
		// A drag that has already been classified keeps its mode until onDown clears the flags.
		if (activity.isAdjusting || activity.seekDragging) {
			if(activity.isAdjusting){
				if (activity.adjustingVolume) {
					activity.adjustVolume((int)y1, (int)y2);
				} else {
					activity.adjustBrightness( (int)y1, (int)y2);
				}
			} else if (activity.seekDragging && activity.seekPending) {
				activity.seekByGesture((int)x1, (int)x2);
			}
		} else {
			float distance = activity.distance(x1, y1, x2, y2);
			// When activity.distance returns less than 50, the drag is not sorted yet and is
			// reported as unhandled, so a later event can sort it.
			if (distance < 50) return false;
			
			// angle of the swipe in degrees, 0..359
			int base = y2 - y1 < 0.0F ? 360 : 180;
			// A vertical drag has dx 0, so atan is 0 and angle is 360 % 360 = 0 going up or 180 going
			// down. A horizontal drag gives about 90 or 270. When dy is 0, float division yields
			// Infinity, atan gives 90, and angle = 180 - 90 = 90.
			int angle = base + (int) (Math.toDegrees(Math.atan((x2 - x1) / (y2 - y1))) * -1);
			angle %= 360;
			
			// Angles within 20 degrees of vertical (0 to 19, 341 to 359, 161 to 199) start an
			// adjustment.
			if ((angle < 20)||(angle > 340) || ((angle > 160) && (angle < 200))){
				activity.isAdjusting = true;
				
				int smallVal = activity.screenWidth / 2;
				// The half of the screen where the drag began picks volume, and switchGesture
				// swaps the halves. For example, with screenWidth 1080, x1 = 300 and switchGesture
				// off, 300 > 540 is false, so brightness is adjusted.
				activity.adjustingVolume = (activity.switchGesture && (x1 < smallVal))
						|| (!activity.switchGesture && (x1 > smallVal));
				if (activity.adjustingVolume) {
					AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
					activity.maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
					activity.baseVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				} else {
					// Brightness is scaled to 20 steps. A window brightness of 0.6 gives (int) 60
					// / 5 = 12.
					activity.maxVolume = 20;
					WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
					if (lp.screenBrightness > 0) {
						activity.baseVolume = (int) (lp.screenBrightness * 100) / 5;
					} else {
						// With no window brightness set, the system setting is read on a 0 to 255
						// scale, so 128 gives (int) 50.19 / 5 = 10. A missing setting falls back
						// to 10, the middle of the 20 steps.
						try {
							activity.baseVolume = (int) (Settings.System.getInt(activity.getContentResolver(),
									Settings.System.SCREEN_BRIGHTNESS) / 255.0 * 100) / 5;
						} catch (Settings.SettingNotFoundException e) {
							activity.baseVolume = 10;
						}		
					}
					activity.getWindow().setAttributes(lp);
				}
				// volumeStep is gestureRange divided by the step count. For example, a
				// gestureRange of 600 and 20 brightness steps give 30 per step.
				activity.volumeStep = activity.gestureRange / activity.maxVolume;
			} else if ((angle > 70 && angle < 110) || (angle > 250 && angle < 290)) {
				activity.seekDragging = true;
				// seekByGesture in the branch above runs only while seekPending is set, and this
				// line clears it before flagSetTask is posted 150 ms later.
				activity.seekPending = false;
				activity.handler.postDelayed(activity.flagSetTask, 150);
			}
		}
		
		if(activity.playerControls.isVisible() && ScreenActivity.active) {
			activity.scheduleHide(3000);
		}
		
		return true;
	}

	@Override
	public boolean onSingleTap(float x, float y) {
		
		Log.d("DKLog","######### onSingleTap y = " + y);
		
		// Taps in the top 100 units of the screen are consumed without touching the controls or
		// the hide timer.
		if(y < 100){
			return true;
		}else {
			if (!activity.playerControls.isVisible()){
				activity.playerControls.show();
			}else{
				activity.toggleController();
			}
		}
		
		if(activity.playerControls.isVisible() && ScreenActivity.active) {
			activity.scheduleHide(3000);
		}
		
		return true;
	}


	@Override
	public void onLongPress() {
	}

	@Override
	public boolean onDoubleTap() {
		return false;
	}

	@Override
	public boolean onDown(float x, float y) {
		// Each new touch clears the drag mode so that the next onScroll sorts the drag again. It
		// also records the position of whichever player is in use.
		activity.isAdjusting = false;
		activity.seekDragging = false;
		
		if(activity.isYouTubeMode()){
			activity.seekStartPos = activity.youtubePlayer.getCurrentTimeMillis();
		}else {
			activity.seekStartPos = activity.videoView.getCurrentPosition();
		}
		
		return false;
	}

	final ScreenActivity activity;
	
	GestureListener(ScreenActivity activity) {
		this.activity = activity;
	}

}
