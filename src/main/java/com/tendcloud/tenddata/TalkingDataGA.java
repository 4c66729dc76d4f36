/*
 * Keeps one run id and one player object that every event shares. init stores the context, and
 * onEvent wraps a map in an Event that is queued to the main looper, where MainHandler turns it
 * into JSON and sends it.
 */
package com.tendcloud.tenddata;

import android.content.Context;

import com.tendcloud.tenddata.core.Event;
import com.tendcloud.tenddata.core.MainHandler;

import java.util.Map;
import java.util.UUID;

/**
 * The SDK's entry: init at start, then custom events.
 */
public final class TalkingDataGA {

	/**
	 * The id of this run and its player, shared by every event.
	 */
	static final String sessionId = UUID.randomUUID().toString();
	static final GameSession session = new GameSession();

	public static void init(Context context) {
		// The application context lives as long as the process, so core classes can keep it after
		// the activity passed in is gone.
		SdkContext.context = context.getApplicationContext();
	}

	/**
	 * A custom event named eventId, with the map as its data.
	 */
	public static void onEvent(String eventId, final Map<String, Object> data) {
		// data must not be null, since fillParams iterates its entries and copies each one as an
		// event parameter.
		send(new Event(eventId) {
			@Override
			protected void fillParams() {
				for (Map.Entry<String, Object> entry : data.entrySet()) {
					put(entry.getKey(), entry.getValue());
				}
			}
		});
	}

	/**
	 * Events are sent from the main thread.
	 */
	static void send(Event event) {
		// The message code is 0 and obj is the event; MainHandler acts only on messages whose obj
		// is an Event.
		MainHandler.getHandler().obtainMessage(0, event).sendToTarget();
	}
}
