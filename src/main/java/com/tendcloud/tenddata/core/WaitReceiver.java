/*
 * One-shot broadcast receiver that wakes every thread waiting on the shared lock, then unregisters
 * itself from the stored context.
 */
package com.tendcloud.tenddata.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class WaitReceiver extends BroadcastReceiver
{
  final Object lock;
  final Context context;

  WaitReceiver(Object lock, Context context)
  {
    this.lock = lock;
    this.context = context;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    try {
      // notifyAll needs the lock's monitor; calling it outside a synchronized block throws
      // IllegalMonitorStateException.
      synchronized (this.lock) {
        try {
          this.lock.notifyAll();
        } catch (Exception e) {
        } finally {
          this.context.unregisterReceiver(this);
        }
      }
    }
    catch (Throwable t)
    {
    }
  }
}
