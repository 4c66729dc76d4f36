/*
 * Puts Log.d behind a static switch that starts off and, once enabled, stays on for the rest of
 * the process.
 */
package com.yd.util;

import android.util.Log;

/**
 * Debug log of the game's Java side; silent until enable() is called.
 */
public final class DebugLog {

	private static boolean enabled = false;

	public static void enable() {
		enabled = true;
	}

	public static void log(String msg) {
		if (enabled) {
			Log.d("llppz", msg);
		}
	}
}
