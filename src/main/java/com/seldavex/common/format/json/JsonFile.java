/*
 * Wraps a File and renders its JSON content pretty-printed, with the target file replaceable
 * through setFile or the fluent file method.
 */
package com.seldavex.common.format.json;

import com.seldavex.common.util.FileOperator;
import com.seldavex.common.util.FormatUtils;

import java.io.File;
import java.util.HashMap;

public class JsonFile {
	private File file;

	public JsonFile(File file) {
		super();
		this.file = file;
	}
	
	public static JsonFile of(File file) {
		return new JsonFile(file);
	}
	
	public JsonFile file(File file) {
		setFile(file);
		return this;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}
	
	@Override
	public String toString() {
		// The file text is parsed into a map and serialized again rather than returned as read, so
		// the output reflects the parsed map.
		String json = new FileOperator(this.file).toString();
		HashMap<String, String> map = FormatUtils.fromJson(json, HashMap.class);
		return FormatUtils.toPrettyJson(map);
	}
	
	
	
}
