/*
 * Asks LocationCollector for readings using the shared SDK context and keeps the entry with the
 * largest time.
 */
package com.tendcloud.tenddata.core;

import com.tendcloud.tenddata.SdkContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The newest of the known locations; empty when there is none.
 */
final class LocationSnapshot
{
  static JSONObject getCurrentLocation()
  {
    JSONArray locations = LocationCollector.getLocations(SdkContext.getContext());
    JSONObject current = new JSONObject();
    for (int i = 0; i < locations.length(); i++) {
      JSONObject location = locations.optJSONObject(i);
      // The empty start reads as -1, so even a time of 0 wins. On ties the earlier entry is kept:
      // times 5, 9, 9 pick the first 9.
      if (location.optLong("time") > current.optLong("time", -1L)) {
        current = location;
      }
    }
    return current;
  }
}
