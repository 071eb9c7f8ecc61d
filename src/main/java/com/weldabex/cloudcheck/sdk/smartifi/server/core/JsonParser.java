/*
 * Holds one Gson whose Double serializer writes infinite or NaN values as 0.0. format turns any
 * object into JSON, and the two parse overloads turn JSON into an instance of a Class or of a
 * reflective Type.
 */
package com.weldabex.cloudcheck.sdk.smartifi.server.core;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Wraps the JSON serializer used by this sdk.
 * Single instance accessed through {@link #INSTANCE}.
 */
public class JsonParser {

	public static JsonParser INSTANCE = new JsonParser();
	private Gson mGsonManager; 
	
	private JsonParser() {
		// Infinite and NaN doubles are serialized as 0
		mGsonManager = new GsonBuilder().registerTypeAdapter(Double.class, new JsonSerializer<Double>() {
			@Override
			public JsonElement serialize(Double src, Type typeOfSrc, JsonSerializationContext context) {
				if (src.isInfinite() || src.isNaN())
					src = 0.0;
				return new JsonPrimitive(src);
			}
		}).create();
	}
	
	public String format(Object objToFormat) {
		return mGsonManager.toJson(objToFormat);
	}
	
	/**
	 * Returns Object, so callers passing a generic Type such as a parameterized list must cast the
	 * result.
	 */
	public Object parse(String json,Type typeOfT) {
		return mGsonManager.fromJson(json, typeOfT);
	}
	
	public <T> T parse(String json,Class<T> classOfT) {
		return mGsonManager.fromJson(json, classOfT);
	}
	
}
