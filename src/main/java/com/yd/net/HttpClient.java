/*
 * Every public request method funnels into request, which differ only in the reply reader it
 * accepts. A worker thread posts the map, the callback turns the reply into a task, and every
 * outcome, success or failure, ends in exactly one task run on the main looper.
 */
package com.yd.net;

import android.os.Handler;
import android.os.Looper;

import com.yd.model.JsonEntity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONObject;

/**
 * Posts each request to the game server as JSON at &lt;server&gt;/&lt;request number&gt;, off the
 * main thread; the callback runs on the main thread. The server's address is the system property
 * "yd.game.server".
 */
public final class HttpClient {

	private static final HttpClient instance = new HttpClient();

	public static HttpClient getInstance() {
		return instance;
	}

	public void requestString(Map<String, Object> data, StringCallback callback) {
		request(data, callback);
	}

	public <T extends JsonEntity> void requestEntity(Map<String, Object> data,
			EntityCallback<T> callback) {
		request(data, callback);
	}

	public <T extends JsonEntity> void requestList(Map<String, Object> data,
			ListCallback<T> callback) {
		request(data, callback);
	}

	private void request(final Map<String, Object> data, final Callback callback) {
		// Created on the calling thread but bound to the main looper, so requests can start from
		// any thread.
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				Runnable task;
				try {
					// Both the network call and the reply parsing sit inside this try, so a
					// refused connection, a non-200 status or a malformed body all end in onFail.
					task = callback.read(post(callback.requestId, new JSONObject(data)));
				} catch (Exception e) {
					task = new Runnable() {
						@Override
						public void run() {
							callback.onFail();
						}
					};
				}
				// Posting the task rather than running it means onSuccess and onFail never run on
				// the worker thread.
				mainHandler.post(task);
			}
		}.start();
	}

	private static String post(int requestId, JSONObject body) throws IOException {
		// When the property is not set, a local default server is used; request 1 goes to
		// <server>/1.
		URL url = new URL(System.getProperty("yd.game.server", "http://127.0.0.1:8080") + "/"
				+ requestId);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		try {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// Any status other than 200, such as 500, becomes an IOException that carries the
			// code.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			return new String(conn.getInputStream().readAllBytes(), "UTF-8");
		} finally {
			// The connection is released on both the success and the failure path.
			conn.disconnect();
		}
	}
}
