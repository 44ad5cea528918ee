package com.google.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Play licensing client's LicenseChecker (the licence server can't be had here):
 * only the members the app calls. It always refuses: checkAccess posts dontAllow to the main
 * thread, as the real client answers asynchronously. No key is checked and nothing makes it allow.
 */
public class LicenseChecker {
	private final Handler handler = new Handler(Looper.getMainLooper());

	public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
	}

	public synchronized void checkAccess(final LicenseCheckerCallback callback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.dontAllow(Policy.NOT_LICENSED);
			}
		});
	}

	public synchronized void onDestroy() {
		handler.removeCallbacksAndMessages(null);
	}
}
