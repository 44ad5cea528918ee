package com.sysazo.aramoviepro;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Tracks in inCall whether a call is ringing or active.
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
				activity.inCall = false;
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
			case TelephonyManager.CALL_STATE_RINGING:
				activity.inCall = true;
				break;
			// Unknown states leave inCall unchanged.
			default: break;
		}
	}
}
