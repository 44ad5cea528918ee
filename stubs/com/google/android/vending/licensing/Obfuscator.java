package com.google.android.vending.licensing;

/** Stand-in for the Play licensing client's Obfuscator type. */
public interface Obfuscator {
}
