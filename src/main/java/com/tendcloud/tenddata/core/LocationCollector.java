/*
 * Reads the last known fix of every enabled location provider into a JSON array whose objects hold
 * provider, lat, lng and time.
 */
package com.tendcloud.tenddata.core;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The last known location of each provider, newest readings from LocationManager; empty with no
 * context, no permission or no fix.
 */
final class LocationCollector
{
  static JSONArray getCachedLocations(Context context)
  {
    // Delegates to getLocations, so both methods return the same fresh readings.
    return getLocations(context);
  }

  static JSONArray getLocations(Context context)
  {
    JSONArray locations = new JSONArray();
    if (context == null) {
      return locations;
    }
    try {
      LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
      // getProviders(true) lists only enabled providers, so a disabled provider adds nothing.
      for (String provider : lm.getProviders(true)) {
        Location location = lm.getLastKnownLocation(provider);
        if (location != null) {
          // Providers with no fix are skipped, so the array can be shorter than the list of
          // providers.
          locations.put(new JSONObject().put("provider", provider).put("lat", location.getLatitude())
              .put("lng", location.getLongitude()).put("time", location.getTime()));
        }
      }
    } catch (SecurityException | JSONException e) {
    }
    // If a SecurityException stops the loop partway, the entries gathered before it are still
    // returned.
    return locations;
  }
}
