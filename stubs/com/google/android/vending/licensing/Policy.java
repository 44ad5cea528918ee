package com.google.android.vending.licensing;

/** Stand-in for the Play licensing client's Policy: the refusal code the checker reports. */
public interface Policy {
	int NOT_LICENSED = 0x0231;
}
