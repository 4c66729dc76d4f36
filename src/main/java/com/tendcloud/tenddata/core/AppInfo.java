/*
 * Reads this app's package metadata through PackageManager: the version name, first install time
 * and label, each falling back to a default instead of throwing. getVersionName loads the
 * PackageInfo once into the static fields. getFirstInstallTime only reads that cache, so it yields
 * -1 until getVersionName has succeeded.
 */
package com.tendcloud.tenddata.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public final class AppInfo
{
  static PackageManager packageManager;
  static PackageInfo packageInfo;

  public static long getFirstInstallTime()
  {
    try {
      if (VersionUtil.isSdkAtLeast(Build.VERSION_CODES.GINGERBREAD)) {
        return packageInfo.firstInstallTime;
      }
    } catch (Throwable t) {
    }
    // Reached when VersionUtil.isSdkAtLeast returns false, and also when packageInfo is still
    // null, because that exception is caught.
    return -1L;
  }

  public static String getVersionName(Context context)
  {
    String versionName = "unknown";
    try {
      if (packageInfo == null) {
        packageManager = context.getPackageManager();
        try {
          packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        }
        catch (Throwable t)
        {
        }
      }
      // If the lookup failed, packageInfo is still null and this access throws, so "unknown" is
      // returned and the next call retries.
      versionName = packageInfo.versionName;
    }
    catch (Throwable t)
    {
    }
    return versionName;
  }

  public static String getAppLabel(Context context) {
    String label = null;
    try {
      label = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    } catch (Throwable t) {
    }
    return label;
  }
}
