package com.seldavex.common;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

/**
 * Hands out {@link ClassTypeAdapter} for every Class type, including parameterized ones such as
 * Class&lt;?&gt; fields, which a plain registration for Class.class does not match.
 */
public class ClassTypeAdapterFactory implements TypeAdapterFactory {

	@SuppressWarnings("unchecked")
	@Override
	public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
		if (!Class.class.isAssignableFrom(type.getRawType())) {
			return null;
		}
		return (TypeAdapter<T>) new ClassTypeAdapter();
	}
}
