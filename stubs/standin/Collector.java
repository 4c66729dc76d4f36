package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the analytics collector (not rebuilt here): on a free loopback port, it keeps each
 * event posted to it, fresh at each start.
 */
public final class Collector {

	public static final List<JSONObject> events = Collections.synchronizedList(new ArrayList<JSONObject>());
	private static HttpServer server;

	/** Starts afresh and points the SDK at it (system property td.collector). */
	public static synchronized void start() throws IOException {
		if (server != null) {
			server.stop(0);
		}
		events.clear();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/events", exchange -> {
			try {
				JSONObject event = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
				events.add(event);
				System.out.println("collector <- " + event);
			} catch (JSONException e) {
			}
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		System.setProperty("td.collector", "http://127.0.0.1:" + server.getAddress().getPort() + "/events");
	}

	/** The events with that eventID, in the order they came. */
	public static List<JSONObject> named(String eventId) {
		List<JSONObject> named = new ArrayList<JSONObject>();
		synchronized (events) {
			for (JSONObject event : events) {
				if (eventId.equals(event.optString("eventID"))) {
					named.add(event);
				}
			}
		}
		return named;
	}
}
