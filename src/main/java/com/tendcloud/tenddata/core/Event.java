/*
 * Base for analytics events that serialize to JSON. A subclass passes an ID to the constructor and
 * adds its fields with put from fillParams, which toJson calls before wrapping them as eventData
 * along with the ID and creation time. Location and network data are throttled by a static
 * timestamp shared across all events.
 */
package com.tendcloud.tenddata.core;

import android.os.SystemClock;

import java.util.Map;
import java.util.TreeMap;

import com.tendcloud.tenddata.SdkContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class Event
{
  private String eventId;
  private Map params;
  protected long occurTime;
  static long lastLocationTime = 0L;
  static JSONArray cachedLocations = LocationCollector.getCachedLocations(SdkContext.getContext());

  public Event(String eventId) {
    this.eventId = eventId;
    this.occurTime = System.currentTimeMillis();
    this.params = new TreeMap();
  }

  protected final Event put(String key, Object value)
  {
    this.params.put(key, value);
    return this;
  }

  protected abstract void fillParams();

  public final String toJson()
  {
    // Runs on every toJson call, so repeated calls put the same keys again and overwrite the
    // earlier values.
    fillParams();

    String result = null;
    try {
      JSONObject json = new JSONObject();
      json.put("eventID", this.eventId);
      json.put("eventOccurTime", this.occurTime);
      json.put("eventData", getEventData());

      // location and network data are attached at most every 20 s, never on the first event
      long curRtime = SystemClock.elapsedRealtime();
      // Example: with elapsedRealtime at 100000, the first event only stores that time. An event
      // at 110000 is under 20000 ms later and adds nothing. One at 125000 attaches the data and
      // resets the mark.
      if (curRtime - lastLocationTime >= 20000L) {
        if (lastLocationTime != 0L) {
          JSONObject currentLocation = LocationSnapshot.getCurrentLocation();
          JSONArray locations = LocationCollector.getLocations(SdkContext.getContext());
          if (currentLocation.length() > 0) {
            locations.put(currentLocation);
          }
          json.put("locations", locations);
          json.put("networks", NetworkCollector.getNetworks(SdkContext.getContext()));
        }
        lastLocationTime = curRtime;
      }

      result = json.toString();
    } catch (JSONException e) {
    }
    return result;
  }

  protected JSONObject getEventData() {
    return new JSONObject(this.params);
  }

}
