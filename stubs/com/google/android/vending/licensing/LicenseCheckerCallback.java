package com.google.android.vending.licensing;

/** Stand-in for the Play licensing client's callback interface. */
public interface LicenseCheckerCallback {
	void allow(int reason);

	void dontAllow(int reason);

	void applicationError(int errorCode);
}
