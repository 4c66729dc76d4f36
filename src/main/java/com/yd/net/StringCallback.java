/*
 * Reads the reply object's result number and optional msg, and delivers both on the main thread.
 */
package com.yd.net;

import org.json.JSONObject;

public abstract class StringCallback extends Callback {

	public StringCallback(int requestId) {
		super(requestId);
	}

	protected abstract void onSuccess(int result, String msg);

	@Override
	final Runnable read(String reply) throws Exception {
		JSONObject json = new JSONObject(reply);
		// A missing or non-numeric result throws, so onFail runs instead; a missing msg does not
		// fail the read.
		final int result = json.getInt("result");
		final String msg = json.optString("msg");
		return new Runnable() {
			@Override
			public void run() {
				onSuccess(result, msg);
			}
		};
	}
}
