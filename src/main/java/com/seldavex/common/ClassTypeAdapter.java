package com.seldavex.common;

import java.io.IOException;

import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

/**
 * Gson adapter writing a Class as its name and reading it back with Class.forName.
 */
public class ClassTypeAdapter extends TypeAdapter<Class<?>> {

	@Override
	public void write(JsonWriter out, Class<?> value) throws IOException {
		if (value == null) {
			out.nullValue();
			return;
		}
		out.value(value.getName());
	}

	@Override
	public Class<?> read(JsonReader in) throws IOException {
		if (in.peek() == JsonToken.NULL) {
			in.nextNull();
			return null;
		}
		String name = in.nextString();
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new JsonParseException("Unknown class [" + name + "]", e);
		}
	}
}
