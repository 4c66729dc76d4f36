/*
 * Builds a handler on the main looper. Each Event it receives is converted to JSON on the main
 * thread and passed to EventSender, which does the network work on its own thread.
 */
package com.tendcloud.tenddata.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tendcloud.tenddata.SdkContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A handler on the main looper; a message whose obj is an Event sends that event.
 */
public final class MainHandler
{
  public static Handler getHandler()
  {
    return new Handler(Looper.getMainLooper()) {
      @Override
      public void handleMessage(Message msg) {
        // Messages whose obj is not an Event are ignored. If toJson gives text that is not valid
        // JSON, the event is dropped without a log.
        if (msg.obj instanceof Event) {
          try {
            EventSender.send(SdkContext.getContext(), new JSONObject(((Event) msg.obj).toJson()));
          } catch (JSONException e) {
          }
        }
      }
    };
  }
}
