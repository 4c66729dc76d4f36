/*
 * The base of the three reply readers. It carries the request number that HttpClient puts in the
 * URL, and it finds the message class from the type argument the subclass was declared with.
 */
package com.yd.net;

import java.lang.reflect.ParameterizedType;

/**
 * A request to the game server: its number and how its reply is read.
 */
abstract class Callback {

	/**
	 * Used as the last path segment of the request URL: 4 sends to <server>/4.
	 */
	final int requestId;

	Callback(int requestId) {
		this.requestId = requestId;
	}

	/**
	 * Reads the reply off the main thread; the task it returns hands the values on, on the main
	 * thread. A reply that cannot be read throws, and onFail() is called instead.
	 */
	abstract Runnable read(String reply) throws Exception;

	public abstract void onFail();

	/**
	 * The message class named where the callback is declared, e.g. new
	 * EntityCallback&lt;BooleanMessage&gt;(4) { ... }.
	 */
	final Class<?> messageType() {
		// Works only when the direct superclass is parameterized with a class, as in an anonymous
		// subclass; StringCallback has no type argument and never calls it.
		return (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass())
				.getActualTypeArguments()[0];
	}
}
