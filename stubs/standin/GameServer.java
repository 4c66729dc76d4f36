/*
 * The request number is the URL path after the slash, so /3 reads stored user data. Request 0
 * compares verCode with LATEST_VERSION. Request 1 gives each new imei the next uid from 1000 and
 * issues a fresh session at every login. Every later number needs that uid's latest session.
 * Unparsable JSON, a missing field or an unknown number gets a 403 with no body.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the game's server (not rebuilt here): on a free loopback port, it answers each
 * request number from its own in-memory state, fresh at each start. A request with a wrong uid
 * or session is refused (HTTP 403). An order is unpaid unless a test sets paid.
 */
public final class GameServer {

	/** The newest version code. */
	private static final int LATEST_VERSION = 2;

	/** Each request answered, its number under "request". */
	public static final List<JSONObject> requests = Collections.synchronizedList(new ArrayList<JSONObject>());
	/** Each user's stored data by uid. */
	public static final Map<Long, JSONObject> users = Collections.synchronizedMap(new HashMap<Long, JSONObject>());
	public static volatile boolean paid;

	private static final Map<String, Long> uids = new HashMap<String, Long>();
	private static final Map<Long, String> sessions = new HashMap<Long, String>();
	private static int bound;
	private static HttpServer server;

	/** Starts afresh and points the app at it (system property yd.game.server). */
	public static synchronized void start() throws IOException {
		stop();
		requests.clear();
		users.clear();
		uids.clear();
		sessions.clear();
		bound = 0;
		paid = false;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", GameServer::handle);
		server.start();
		System.setProperty("yd.game.server", "http://127.0.0.1:" + server.getAddress().getPort());
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	private static void handle(HttpExchange exchange) throws IOException {
		int id = Integer.parseInt(exchange.getRequestURI().getPath().substring(1));
		byte[] reply = null;
		try {
			JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
			Object answer = answer(id, request);
			requests.add(request.put("request", id));
			reply = answer == null ? null : answer.toString().getBytes("UTF-8");
		} catch (JSONException e) {
		}
		exchange.sendResponseHeaders(reply == null ? 403 : 200, reply == null ? -1 : reply.length);
		if (reply != null) {
			exchange.getResponseBody().write(reply);
		}
		exchange.close();
	}

	private static synchronized Object answer(int id, JSONObject request) throws JSONException {
		if (id == 0) {
			return new JSONObject().put("result", request.getInt("verCode") < LATEST_VERSION ? 1 : 0)
					.put("msg", "");
		}
		if (id == 1) {
			String imei = request.getString("imei");
			boolean newUser = !uids.containsKey(imei);
			if (newUser) {
				uids.put(imei, 1000L + uids.size());
			}
			long uid = uids.get(imei);
			sessions.put(uid, UUID.randomUUID().toString());
			return new JSONObject().put("uid", uid).put("session", sessions.get(uid))
					.put("newBe", newUser ? 1 : 0).put("mode", 1).put("payTypes", "11")
					.put("enabledGoods", "1,2,3");
		}
		long uid = request.getLong("uid");
		if (!request.getString("session").equals(sessions.get(uid))) {
			return null;
		}
		switch (id) {
		case 2:
			return new JSONObject().put("success", paid);
		case 3:
			return users.containsKey(uid) ? users.get(uid) : new JSONObject();
		case 4:
			users.put(uid, new JSONObject(request.getString("data")));
			return new JSONObject().put("success", true);
		case 5:
			return new JSONObject().put("success", true).put("msg", String.valueOf(++bound));
		case 6:
			return new JSONObject().put("success", !request.optString("name").isEmpty()
					&& !request.optString("phone").isEmpty());
		case 7:
			List<Map.Entry<Long, JSONObject>> ranked = new ArrayList<Map.Entry<Long, JSONObject>>(users.entrySet());
			ranked.sort((a, b) -> b.getValue().optInt("score") - a.getValue().optInt("score"));
			JSONArray list = new JSONArray();
			for (Map.Entry<Long, JSONObject> user : ranked) {
				JSONObject data = user.getValue();
				list.put(new JSONObject().put("index", list.length() + 1).put("uid", user.getKey())
						.put("icon", data.optInt("userIcon")).put("score", data.optInt("score"))
						.put("nickname", data.optString("nickname")));
			}
			return list;
		default:
			return null;
		}
	}
}
