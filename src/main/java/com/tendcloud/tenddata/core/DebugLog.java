/*
 * Thin wrappers over Log.d: one takes the caller's tag, the other always uses TDLog.
 */
package com.tendcloud.tenddata.core;

import android.util.Log;

final class DebugLog
{
  static void log(String tag, String msg)
  {
    Log.d(tag, msg);
  }

  static void logMessage(String msg)
  {
    Log.d("TDLog", msg);
  }
}
