/*
 * Reads a reply that is a JSON array into a list of the declared message class, one object per
 * element and in order, and hands the whole list to onSuccess on the main thread.
 */
package com.yd.net;

import com.yd.model.JsonEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public abstract class ListCallback<T extends JsonEntity> extends Callback {

	public ListCallback(int requestId) {
		super(requestId);
	}

	protected abstract void onSuccess(List<T> list);

	@Override
	@SuppressWarnings("unchecked")
	final Runnable read(String reply) throws Exception {
		JSONArray array = new JSONArray(reply);
		final List<T> list = new ArrayList<T>();
		for (int i = 0; i < array.length(); i++) {
			// One bad element throws and fails the whole reply; an empty array gives an empty list
			// rather than a failure.
			list.add(JsonEntity.fromJson((Class<T>) messageType(), array.getJSONObject(i)));
		}
		return new Runnable() {
			@Override
			public void run() {
				onSuccess(list);
			}
		};
	}
}
