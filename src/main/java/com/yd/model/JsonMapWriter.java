/*
 * Turns a map into JSON text through JSONObject, so values follow org.json's conversion rules.
 */
package com.yd.model;

import java.util.Map;

import org.json.JSONObject;

/**
 * Writes a map as the text of one JSON object.
 */
public final class JsonMapWriter {

	public static String fromMap(Map<String, Object> map) {
		return new JSONObject(map).toString();
	}
}
