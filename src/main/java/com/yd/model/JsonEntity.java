/*
 * Builds a message object by reflection: it creates the instance and then sets each declared field
 * from the matching JSON key, converting by the field's primitive type.
 */
package com.yd.model;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the server messages: each field is filled from the reply's JSON key of the same name;
 * a key that is missing leaves its field at its default.
 */
public abstract class JsonEntity {

	public static <T extends JsonEntity> T fromJson(Class<T> type, JSONObject json)
			throws ReflectiveOperationException, JSONException {
		// The class needs a no-argument constructor, or this throws and the reader's onFail runs.
		T entity = type.getDeclaredConstructor().newInstance();
		// Walks from the given class up to JsonEntity, not including it, so inherited message
		// fields are filled too.
		for (Class<?> c = type; c != JsonEntity.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				String name = field.getName();
				// Static fields are never touched, even if the JSON has a key with the same name.
				if (Modifier.isStatic(field.getModifiers()) || !json.has(name)) {
					continue;
				}
				field.setAccessible(true);
				Class<?> t = field.getType();
				if (t == int.class) {
					field.setInt(entity, json.getInt(name));
				} else if (t == long.class) {
					field.setLong(entity, json.getLong(name));
				} else if (t == float.class) {
					// The JSON number is read as a double and narrowed, for example 2.5 becomes
					// 2.5f.
					field.setFloat(entity, (float) json.getDouble(name));
				} else if (t == boolean.class) {
					field.setBoolean(entity, json.getBoolean(name));
				} else {
					// Every other field type is set from getString, so message fields must be int,
					// long, float, boolean or String.
					field.set(entity, json.getString(name));
				}
			}
		}
		return entity;
	}
}
