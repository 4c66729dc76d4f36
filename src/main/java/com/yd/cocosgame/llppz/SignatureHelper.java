/*
 * Reads the signing certificates of the app's own package and returns the first one's hex text,
 * which the engine receives after a saved login.
 */
package com.yd.cocosgame.llppz;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

/**
 * The app's signing certificate as hex text; empty when the package has none.
 */
public final class SignatureHelper {

	public static String getAppSignature(Context context) {
		try {
			Signature[] signatures = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
			if (signatures != null && signatures.length > 0) {
				// When the package has several certificates, only the first is used.
				return signatures[0].toCharsString();
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		// This line is also reached when the package lookup fails.
		return "";
	}
}
