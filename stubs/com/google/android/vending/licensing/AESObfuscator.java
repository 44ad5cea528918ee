package com.google.android.vending.licensing;

/** Stand-in for the Play licensing client's AESObfuscator; nothing is stored, so nothing is obfuscated. */
public class AESObfuscator implements Obfuscator {
	public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
	}
}
