/*
 * Each call starts its own thread, so sends can overlap and finish in any order, and the calling
 * handler never waits on the network.
 */
package com.tendcloud.tenddata.core;

import android.content.Context;
import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Posts one event as JSON to the analytics collector, off the main thread. The collector's
 * address is the system property "td.collector".
 */
final class EventSender
{
  static void send(Context context, final JSONObject event)
  {
    new Thread() {
      @Override
      public void run() {
        try {
          // When the property is not set, a local default address is used.
          HttpURLConnection conn = (HttpURLConnection) new URL(
              System.getProperty("td.collector", "http://127.0.0.1:8081/events")).openConnection();
          conn.setDoOutput(true);
          conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
          OutputStream out = conn.getOutputStream();
          out.write(event.toString().getBytes("UTF-8"));
          out.close();
          // Reading the response code waits for the exchange to finish; neither the status nor the
          // body is checked.
          conn.getResponseCode();
          conn.disconnect();
        } catch (Exception e) {
          // Any failure, including a collector that cannot be reached, is only logged, and the
          // event is not retried.
          Log.e("TDLog", "send error " + e);
        }
      }
    }.start();
  }
}
