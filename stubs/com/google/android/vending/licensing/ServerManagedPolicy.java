package com.google.android.vending.licensing;

import android.content.Context;

/** Stand-in for the Play licensing client's ServerManagedPolicy; the checker stand-in ignores it. */
public class ServerManagedPolicy implements Policy {
	public ServerManagedPolicy(Context context, Obfuscator obfuscator) {
	}
}
