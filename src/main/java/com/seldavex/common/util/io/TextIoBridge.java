/*
 * Copies all characters from a reader to a writer in one flush call, optionally building both from
 * byte streams with named charsets so text is re-encoded on the way through. Encodings apply only
 * when a byte stream is wrapped; blank ones fall back to utf-8 at that moment, and changing them
 * later leaves an already wrapped reader or writer untouched. Both ends are closed after the copy
 * unless closeable is turned off.
 */
package com.seldavex.common.util.io;

import com.seldavex.common.err.EssentialInfoOmittedException;
import com.seldavex.common.util.Closer;
import com.seldavex.common.util.IfAny;
import com.seldavex.common.util.Is;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

public class TextIoBridge {

    private BufferedReader reader;

    private BufferedWriter writer;

    /**
     * Charset name used when setReader wraps an InputStream; ignored when a Reader is given
     * directly.
     */
    private String inputEncoding;

    /**
     * Charset name used when setWriter wraps an OutputStream; ignored when a Writer is given
     * directly.
     */
    private String outputEncoding;

    private boolean closeable = true;

    /**
     * The given Reader and Writer are only wrapped for buffering, so no encoding applies on this
     * path.
     */
    public TextIoBridge(Reader reader, Writer writer) throws UnsupportedEncodingException {
        setReader(reader);
        setWriter(writer);
    }

    /**
     * With no encoding set yet, both ends get the utf-8 fallback from assureEncoding.
     */
    public TextIoBridge(InputStream inputStream, OutputStream outputStream) throws UnsupportedEncodingException {
        setReader(inputStream);
        setWriter(outputStream);
    }

    /**
     * Each end's encoding is stored before its stream is wrapped, so a blank value still falls
     * back to utf-8.
     */
    public TextIoBridge(InputStream inputStream, OutputStream outputStream, String inputEncoding, String outputEncoding)
            throws UnsupportedEncodingException {
        setReader(inputStream, inputEncoding);
        setWriter(outputStream, outputEncoding);
    }

    public static TextIoBridge of(Reader reader, Writer writer) throws UnsupportedEncodingException {
        return new TextIoBridge(reader, writer);
    }

    public static TextIoBridge of(InputStream inputStream, OutputStream outputStream) throws UnsupportedEncodingException {
        return new TextIoBridge(inputStream, outputStream);
    }

    public static TextIoBridge of(InputStream inputStream, OutputStream outputStream, String inputEncoding, String outputEncoding)
            throws UnsupportedEncodingException {
        return new TextIoBridge(inputStream, outputStream, inputEncoding, outputEncoding);
    }

    public void flush() throws IOException {
        IfAny.isEmpty(reader, writer).snapshots("reader", reader, "writer", writer, "closeable", closeable)
                .message("Could not relay data from reader to writer").fire(new EssentialInfoOmittedException());

        int c = -1;
        // Characters move in chunks of 8 * 1024; read returns -1 at end and, for a non-empty
        // array, never 0.
        char[] buff = new char[8 * 1024];

        int len = 0;
        try {
            while ((len = reader.read(buff)) > 0) {
                writer.write(buff, 0, len);
            }
            // Flushes down the whole chain, including the OutputStreamWriter and
            // BufferedOutputStream when the writer was built from a stream.
            writer.flush();
        } finally {
            // With closeable false both ends stay open; a copy that completes has already
            // flushed the writer.
            if(closeable) 
                Closer.close(new Closeable[] { reader, writer });
            
        }
    }
    
    private char [] translate(char [] buff) {
        String string = new String(buff);
        return new char [0];
    }

    /**
     * Fills whichever encoding is empty with utf-8, so each stream setter also sets the other
     * side's fallback.
     */
    private void assureEncoding() {
        assureInputEncoding();
        assureOutputEncoding();
    }

    private void assureOutputEncoding() {
        if (Is.empty(outputEncoding))
            outputEncoding = "utf-8";
    }

    private void assureInputEncoding() {
        if (Is.empty(inputEncoding))
            inputEncoding = "utf-8";
    }

    public TextIoBridge inputStream(InputStream inputStream) throws UnsupportedEncodingException {
        setReader(inputStream);
        return this;
    }

    public TextIoBridge outputStream(OutputStream outputStream) throws UnsupportedEncodingException {
        setWriter(outputStream);
        return this;
    }

    public TextIoBridge inputStream(InputStream inputStream, String inputEncoding) throws UnsupportedEncodingException {
        setReader(inputStream, inputEncoding);
        return this;
    }

    public TextIoBridge outputStream(OutputStream outputStream, String outputEncoding) throws UnsupportedEncodingException {
        setWriter(outputStream, outputEncoding);
        return this;
    }

    public TextIoBridge inputEncoding(String inputEncoding) {
        setInputEncoding(inputEncoding);
        return this;
    }

    public TextIoBridge outputEncoding(String outputEncoding) {
        setOutputEncoding(outputEncoding);
        return this;
    }

    public TextIoBridge closeable(boolean closeable) {
        setCloseable(closeable);
        return this;
    }

    public boolean isCloseable() {
        return closeable;
    }

    public void setCloseable(boolean closeable) {
        this.closeable = closeable;
    }

    public BufferedReader getReader() {
        return reader;
    }

    /**
     * Storing the encoding first matters: setReader(InputStream) reads inputEncoding when it
     * builds the InputStreamReader.
     */
    private void setReader(InputStream inputStream, String inputEncoding) throws UnsupportedEncodingException {
        setInputEncoding(inputEncoding);
        setReader(inputStream);
    }

    /**
     * A charset name the JVM does not know makes the InputStreamReader constructor throw
     * UnsupportedEncodingException here, not during flush.
     */
    public void setReader(InputStream inputStream) throws UnsupportedEncodingException {
        assureEncoding();
        setReader(new BufferedReader(new InputStreamReader(inputStream, inputEncoding)));
    }

    public void setReader(Reader reader) {
        // An existing BufferedReader is reused instead of being wrapped again.
        this.reader = reader instanceof BufferedReader ? (BufferedReader) reader : new BufferedReader(reader);
    }

    public BufferedWriter getWriter() {
        return writer;
    }

    public void setWriter(Writer writer) {
        this.writer = writer instanceof BufferedWriter ? (BufferedWriter) writer : new BufferedWriter(writer);
    }

    /**
     * Storing the encoding first matters: setWriter(OutputStream) reads outputEncoding when it
     * builds the OutputStreamWriter.
     */
    public void setWriter(OutputStream outputStream, String outputEncoding) throws UnsupportedEncodingException {
        setOutputEncoding(outputEncoding);
        setWriter(outputStream);
    }

    public void setWriter(OutputStream outputStream) throws UnsupportedEncodingException {
        assureEncoding();
        // The byte stream gets its own buffer under the OutputStreamWriter, beneath the
        // BufferedWriter built on top.
        BufferedOutputStream bos = outputStream instanceof BufferedOutputStream ? (BufferedOutputStream) outputStream
                : new BufferedOutputStream(outputStream);
        setWriter(new BufferedWriter(new OutputStreamWriter(bos, outputEncoding)));
    }

    public String getInputEncoding() {
        return inputEncoding;
    }

    /**
     * Only stores the name; it takes effect at the next reader set from an InputStream.
     */
    public void setInputEncoding(String inputEncoding) {
        this.inputEncoding = inputEncoding;
    }

    public String getOutputEncoding() {
        return outputEncoding;
    }

    /**
     * Only stores the name; it takes effect at the next writer set from an OutputStream.
     */
    public void setOutputEncoding(String outputEncoding) {
        this.outputEncoding = outputEncoding;
    }

}
