/*
 * Marshals one object to XML through JAXB using a fluent setup. create or object sets the target
 * and beautifiable switches indented output. Then intoFile, intoStream or intoWriter each builds a
 * fresh marshaller and writes the object to its destination. A new JAXBContext is made from the
 * object's runtime class on every call, so the object must be non-null and its class mappable by
 * JAXB. toString reuses intoWriter with a StringWriter.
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

/**
 * xmlizer
 * 
 * @param <T>
 */
public final class Xmlizer<T> {

	private static final Logger logger = LoggerFactory
			.getLogger(Xmlizer.class);

	T object;
	boolean beautifiable = false;
	private boolean cdataIncluded;
	private String dtdDefinition;

	private Xmlizer(T object) {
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

	public void intoStream(OutputStream stream) throws PropertyException,
			JAXBException {

		Marshaller m = buildMarshaller(object);
		m.marshal(object, stream);
	}

	public void intoWriter(Writer writer) throws PropertyException,
			JAXBException {

		Marshaller m = buildMarshaller(object);
		m.marshal(object, writer);
	}

	public boolean isCdataIncluded() {
		return cdataIncluded;
	}

	public String getDtdDefinition() {
		return dtdDefinition;
	}

	/**
	 * Marshalling errors are logged, not thrown, so a failure returns whatever was written before
	 * it, possibly an empty string.
	 */
	@Override
	public String toString(){

		StringWriter writer = new StringWriter();
		try {
			intoWriter(writer);
		} catch (PropertyException e) {
			logger.warn("exception occured", e);
		} catch (JAXBException e) {
			logger.warn("exception occured", e);
		}
		return writer.toString();
	}

	private <T> Marshaller buildMarshaller(T obj) throws JAXBException,
			PropertyException {
		JAXBContext context = JAXBContext.newInstance(obj.getClass());
		Marshaller m = context.createMarshaller();
		// Installs a custom character-escape handler under the JAXB reference implementation's
		// property name. A marshaller that does not know this property rejects it with
		// PropertyException.
		m.setProperty("com.sun.xml.bind.marshaller.CharacterEscapeHandler",
				new XmlCharacterHandler());
		// Indented output follows the beautifiable setting.
		m.setProperty("jaxb.formatted.output", Boolean.valueOf(beautifiable));
		return m;
	}
}
