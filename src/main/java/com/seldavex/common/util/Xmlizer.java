/*
 * Serializes one object to XML through JAXB with a fluent builder. create or object set the
 * target, and beautifiable switches indented output. Each intoFile, intoStream or intoWriter call
 * builds a new Marshaller for the object's runtime class and writes to that destination. toString
 * renders into a StringWriter, logs JAXB failures as warnings and returns whatever was written,
 * which may be an empty string.
 */
package com.seldavex.common.util;

import java.io.File;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.Writer;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.PropertyException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Xmlizer<T> {
	private static final Logger logger = LoggerFactory.getLogger(Xmlizer.class);

	T object;
	/**
	 * Passed to the marshaller as "jaxb.formatted.output"; false gives unindented XML.
	 */
	boolean beautifiable = false;
	private boolean cdataIncluded;
	private String dtdDefinition;

	private Xmlizer(T object) {
		super();
		this.object = object;
	}

	public static <T> Xmlizer<T> create(T object) {
		return new Xmlizer<T>(object);
	}

	public Xmlizer<T> object(T object) {
		this.object = object;
		return this;
	}

	public Xmlizer<T> beautifiable(boolean beautifiable) {
		this.beautifiable = beautifiable;
		return this;
	}

	public Xmlizer<T> cdataIncluded(boolean cdataIncluded) {
		this.cdataIncluded = cdataIncluded;
		return this;
	}

	public Xmlizer<T> dtd(String dtdDefinition) {
		this.dtdDefinition = dtdDefinition;
		return this;
	}

	public void intoFile(File file) throws PropertyException, JAXBException {
		Marshaller m = buildMarshaller(object);
		m.marshal(object, file);
	}

	public void intoStream(OutputStream stream) throws PropertyException, JAXBException {
		Marshaller m = buildMarshaller(object);
		m.marshal(object, stream);
	}

	public void intoWriter(Writer writer) throws PropertyException, JAXBException {
		Marshaller m = buildMarshaller(object);
		m.marshal(object, writer);
	}

	public boolean isCdataIncluded() {
		return cdataIncluded;
	}

	public String getDtdDefinition() {
		return dtdDefinition;
	}

	@Override
	public String toString() {
		StringWriter writer = new StringWriter();
		// PropertyException is a subclass of JAXBException, so its catch must come first for this
		// to compile.
		try {
			intoWriter(writer);
		} catch (PropertyException e) {
			logger.warn("exception occurred", e);
		} catch (JAXBException e) {
			logger.warn("exception occurred", e);
		}
		return writer.toString();
	}

	@SuppressWarnings("rawtypes")
	private <T> Marshaller buildMarshaller(T obj) throws JAXBException, PropertyException {
		Class objectClass = obj.getClass();
		JAXBContext context = JAXBContext.newInstance(objectClass);
		Marshaller m = context.createMarshaller();
		m.setProperty("com.sun.xml.bind.marshaller.CharacterEscapeHandler", new XmlCharacterHandler());
		m.setProperty("jaxb.formatted.output", beautifiable);
		m.setProperty("jaxb.encoding", "utf-8");
		return m;
	}

}
