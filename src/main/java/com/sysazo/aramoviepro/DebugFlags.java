/*
 * Compile-time constant, so its value is inlined wherever it is read.
 */
package com.sysazo.aramoviepro;

public final class DebugFlags {
	public static final boolean DEBUG = false;
}
