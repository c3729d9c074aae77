package com.seldavex.common.util;

import java.io.IOException;
import java.io.Writer;

import com.sun.xml.bind.marshaller.CharacterEscapeHandler;

/**
 * Escapes only what XML needs: '&amp;', '&lt;', '&gt;' and, in attribute values, '"'. Every
 * other character is written as it is, whatever the output encoding.
 */
public class XmlCharacterHandler implements CharacterEscapeHandler {

	@Override
	public void escape(char[] ch, int start, int length, boolean isAttVal, Writer out) throws IOException {
		for (int i = start; i < start + length; i++) {
			char c = ch[i];
			switch (c) {
			case '&':
				out.write("&amp;");
				break;
			case '<':
				out.write("&lt;");
				break;
			case '>':
				out.write("&gt;");
				break;
			case '"':
				out.write(isAttVal ? "&quot;" : "\"");
				break;
			default:
				out.write(c);
			}
		}
	}
}
