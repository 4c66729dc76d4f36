/*
 * Checks whether the running Android API level is at least the given level, counting equality as a
 * match.
 */
package com.tendcloud.tenddata.core;

import android.os.Build;

final class VersionUtil
{
  static boolean isSdkAtLeast(int level)
  {
    return Build.VERSION.SDK_INT >= level;
  }
}
