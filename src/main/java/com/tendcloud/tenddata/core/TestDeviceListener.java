/*
 * On completion, wraps a new test-device event in a message with what 18, sends it to
 * MainHandler's handler, then logs.
 */
package com.tendcloud.tenddata.core;

import android.os.Handler;
import android.os.Message;

public final class TestDeviceListener implements Callback
{
  @Override
  public final void onComplete()
  {
    TestDeviceEvent event = new TestDeviceEvent();
    Handler handler = MainHandler.getHandler();
    Message msg = Message.obtain(handler, 18);
    msg.obj = event;
    handler.sendMessage(msg);
    DebugLog.logMessage("TalkingDataGA.init()# onAddTestDeviceEvent.");
  }
}
