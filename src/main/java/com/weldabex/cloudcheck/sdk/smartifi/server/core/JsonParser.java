package com.weldabex.cloudcheck.sdk.smartifi.server.core;

import e3.f_2;
import e3.g_2;
import e3.l_2;
import e3.q_2;
import e3.r_2;
import e3.s_2;

import java.lang.reflect.Type;

/**
 * Wraps the JSON serializer used by this sdk.
 * Single instance accessed through {@link #INSTANCE}.
 */
public class JsonParser {

	/**
	 * Public and non-final, so any caller can replace the shared instance.
	 */
	public static JsonParser INSTANCE = new JsonParser();
	private f_2 mGsonManager; 
	
	private JsonParser() {
		// Infinite and NaN doubles are serialized as 0
		mGsonManager = new g_2().e(Double.class, new s_2<Double>() {
			@Override
			public l_2 serialize(Double src, Type typeOfSrc, r_2 context) {
				if (src.isInfinite() || src.isNaN())
					src = 0.0;
				return new q_2(src);
			}
		}).b();
	}
	
	public String format(Object objToFormat) {
		return mGsonManager.s(objToFormat);
	}
	
	/**
	 * Use this overload for generic targets, such as lists, which a Class object cannot express.
	 */
	public Object parse(String json,Type typeOfT) {
		return mGsonManager.j(json, typeOfT);
	}
	
	public <T> T parse(String json,Class<T> classOfT) {
		return mGsonManager.i(json, classOfT);
	}
	
}
