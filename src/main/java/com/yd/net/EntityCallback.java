/*
 * Reads a reply that is one JSON object into the declared message class and delivers it to
 * onSuccess on the main thread.
 */
package com.yd.net;

import com.yd.model.JsonEntity;

import org.json.JSONObject;

public abstract class EntityCallback<T extends JsonEntity> extends Callback {

	public EntityCallback(int requestId) {
		super(requestId);
	}

	protected abstract void onSuccess(T msg);

	@Override
	@SuppressWarnings("unchecked")
	final Runnable read(String reply) throws Exception {
		// The message is parsed before the task is built, so onSuccess only ever receives a fully
		// filled message.
		final T msg = JsonEntity.fromJson((Class<T>) messageType(), new JSONObject(reply));
		return new Runnable() {
			@Override
			public void run() {
				onSuccess(msg);
			}
		};
	}
}
