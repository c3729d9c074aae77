/*
 * Renders a Mustache template read from a file URI and checks its output, including the failures
 * for a missing file and for an unparsable URI.
 */
package com.seldavex.common.template;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MustacheContentsProviderTest {

	@Test
	void rendersTemplateReadByUri(@TempDir File dir) throws Exception {
		File template = new File(dir, "hello.mustache");
		// The template covers a plain variable, a list section iterated with {{.}}, a key missing
		// from the data, and a value that needs HTML escaping.
		Files.writeString(template.toPath(), "Hello {{name}}!{{#items}} [{{.}}]{{/items}} {{missing}}<{{esc}}>", StandardCharsets.UTF_8);
		Map<String, Object> data = Map.of("name", "김", "items", List.of("a", "b"), "esc", "<i>");

		// {{missing}} renders as nothing, the section repeats once per item to give " [a] [b]",
		// and {{esc}} comes out escaped as &lt;i&gt;.
		assertEquals("Hello 김! [a] [b] <&lt;i&gt;>", new MustacheContentsProvider(data, template.toURI().toString()).read());
		// Both the absent file and the string that is not a URI fail with IllegalStateException.
		assertThrows(IllegalStateException.class, () -> new MustacheContentsProvider(data, new File(dir, "none.mustache").toURI().toString()).read());
		assertThrows(IllegalStateException.class, () -> new MustacheContentsProvider(data, "not a uri").read());
	}
}
