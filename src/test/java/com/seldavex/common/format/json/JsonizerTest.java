package com.seldavex.common.format.json;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seldavex.common.format.GeneralEntityReferenceBreaker;
import com.seldavex.common.format.Jsonizable;
import com.seldavex.common.lang.annotation.Confidential;
import com.seldavex.common.util.FormatUtils;
import com.seldavex.common.util.ReflectionUtils;
import com.seldavex.common.util.Xmlizer;

import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXB;
import javax.xml.bind.annotation.XmlRootElement;

import org.junit.jupiter.api.Test;

class JsonizerTest {

	public static class Node implements Serializable, Jsonizable {
		private static final long serialVersionUID = 1L;
		String name;
		Node parent;
		List<Node> children = new ArrayList<>();

		public String getName() { return name; }
		public Node getParent() { return parent; }
		public List<Node> getChildren() { return children; }
	}

	public static class Account {
		@Confidential
		String password = "s3cret";

		public String getPassword() { return password; }
	}

	public static class Admin extends Account {
		public String getName() { return "root"; }
	}

	@XmlRootElement
	public static class Item {
		public String name = "a<b";
		public int count = 3;
	}

	@Test
	void circularGraphIsWrittenOnceAndReadBack() {
		Node root = new Node();
		root.name = "root";
		Node kid = new Node();
		kid.name = "kid";
		kid.parent = root;
		root.children.add(kid);

		// unlimited depth: only the reference breakers stop the loop
		String json = Jsonizer.create().depth(-1).toJson(root);
		Map<?, ?> kidJson = (Map<?, ?>) ((List<?>) FormatUtils.fromJson(json, Map.class).get("children")).get(0);
		assertEquals("kid", kidJson.get("name"));
		assertEquals(Map.of("class", GeneralEntityReferenceBreaker.class.getName()), kidJson.get("parent"));
		Node back = Jsonizer.create().fromJson(json, Node.class);
		assertEquals("root", back.getName());
		assertEquals("kid", back.getChildren().get(0).getName());
	}

	@Test
	void confidentialFieldOfASuperclassStaysOut() {
		String json = Jsonizer.create().toJson(new Admin());
		assertTrue(json.contains("root"));
		assertFalse(json.contains("s3cret"));
	}

	@Test
	void gettersHavingFieldTakeAConfidentialOneOnlyWhenAsked() {
		assertEquals(List.of(), ReflectionUtils.getGettersHavingField(new Account(), false));
		assertEquals(1, ReflectionUtils.getGettersHavingField(new Account(), true).size());
	}

	@Test
	void xmlIsWrittenEscapedAndReadBack() {
		String xml = Xmlizer.create(new Item()).toString();
		assertTrue(xml.contains("<name>a&lt;b</name>"));
		assertFalse(xml.contains("\n    <name>"));
		assertTrue(Xmlizer.create(new Item()).beautifiable(true).toString().contains("\n    <name>"));
		Item back = JAXB.unmarshal(new StringReader(xml), Item.class);
		assertEquals("a<b", back.name);
		assertEquals(3, back.count);
	}
}
