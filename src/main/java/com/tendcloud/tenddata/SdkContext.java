/*
 * Lets core classes reach system services without being passed a context; the collectors return
 * empty results while it is null.
 */
package com.tendcloud.tenddata;

import android.content.Context;

/**
 * The application context the SDK works in; null until TalkingDataGA.init.
 */
public final class SdkContext {

	static Context context;

	public static Context getContext() {
		return context;
	}
}
