package com.sysazo.aramoviepro;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Tracks in keepPlaying whether a call is ringing or active, so the player pauses for it.
 */
class CallStateListener extends PhoneStateListener {
	final ScreenActivity activity;

	CallStateListener(ScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				activity.keepPlaying = false;
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
			case TelephonyManager.CALL_STATE_RINGING:
				activity.keepPlaying = true;
				break;
			// Unknown states leave keepPlaying unchanged.
			default: break;
		}
	}
}
