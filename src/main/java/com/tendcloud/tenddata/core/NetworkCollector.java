/*
 * Lists every network ConnectivityManager reports, with its type name and whether it is connected,
 * as a JSON array for events.
 */
package com.tendcloud.tenddata.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device's networks from ConnectivityManager, each with its type and whether it is
 * connected; empty with no context or no permission.
 */
final class NetworkCollector
{
  static JSONArray getNetworks(Context context)
  {
    JSONArray networks = new JSONArray();
    if (context == null) {
      return networks;
    }
    try {
      ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      // Networks that are down are listed too, with connected set to false.
      for (NetworkInfo info : cm.getAllNetworkInfo()) {
        networks.put(new JSONObject().put("type", info.getTypeName()).put("connected", info.isConnected()));
      }
    } catch (SecurityException | JSONException e) {
    }
    // If a SecurityException cuts the loop short, whatever was gathered so far is returned, which
    // may be an empty array.
    return networks;
  }
}
