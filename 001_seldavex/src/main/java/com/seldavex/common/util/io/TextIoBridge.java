/*
 * Copies text line by line from a reader to a writer, decoding and encoding byte streams with
 * charset names that default to utf-8. Constructors, the fluent methods and the setters all lead
 * to setReader and setWriter, which store a BufferedReader and a BufferedWriter. flush() then
 * relays every line and closes both ends unless closeable is false. Encodings are read only at the
 * moment a stream is wrapped, so an encoding must be set before or together with its stream.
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
    private String inputEncoding,
                   outputEncoding;
    /**
     * Defaults to true, so flush() closes both ends; keeping them open for a second flush needs
     * closeable(false).
     */
    private boolean closeable = true;
    
    public TextIoBridge(Reader inputStream, Writer outputStream) throws UnsupportedEncodingException {
            setReader( inputStream );
            setWriter( outputStream );
    }

    public TextIoBridge(InputStream inputStream, OutputStream outputStream) throws UnsupportedEncodingException {
            setReader( inputStream );
            setWriter( outputStream );
    }
    
    /**
     * setReader's assureEncoding may fill outputEncoding with utf-8, and setWriter then overwrites
     * it with the given name, so a null outputEncoding ends up as utf-8.
     */
    public TextIoBridge(InputStream inputStream, OutputStream outputStream, String inputEncoding, String outputEncoding) throws UnsupportedEncodingException {
        setReader( inputStream, inputEncoding );
        setWriter( outputStream, outputEncoding );
    }
    
    public static TextIoBridge of(Reader inputStream, Writer outputStream) throws UnsupportedEncodingException {
        return new TextIoBridge( inputStream, outputStream );
    }
    
    public static TextIoBridge of(InputStream inputStream, OutputStream outputStream) throws UnsupportedEncodingException {
        return new TextIoBridge( inputStream, outputStream );
    }
    public static TextIoBridge of(InputStream inputStream, OutputStream outputStream, String inputEncoding, String outputEncoding) throws UnsupportedEncodingException {
        return new TextIoBridge( inputStream, outputStream, inputEncoding, outputEncoding );
    }
    
	public void flush() throws IOException
	{	
		String line = null;
		
		// Before anything is read, reader and writer go to IfAny.isEmpty, with snapshots of both
		// and the closeable flag, so the EssentialInfoOmittedException it fires carries that
		// state.
		IfAny.isEmpty( reader, writer )
		.snapshots( "reader", reader,
			        "writer", writer,
			        "closeable", closeable )
		.message( "Could not relay data from reader to writer" )
		.fire( new EssentialInfoOmittedException() );
		
		try
		{	
	        // readLine strips each terminator and newLine writes the line.separator property, so
	        // "a\r\nb" becomes a, separator, b, separator, and a last line without a terminator
	        // gains one.
	        while ( ( line = reader.readLine() ) != null )
	        {
	        	writer.write( line );
	        	writer.newLine();
	        }
	        // Pushes buffered text through every wrapping layer down to the underlying stream.
	        writer.flush();
		}
		finally
		{
			// Runs even when the copy throws. With closeable false both ends stay open; a copy
			// that completes has already flushed the writer.
			if ( closeable ) Closer.close( new Closeable[] { reader, writer } );
		}
	}

    /**
     * Fills both encodings, not only the one in use, so wrapping either side fixes a still-empty
     * other side to utf-8.
     */
    private void assureEncoding()
    {
        assureInputEncoding();
        assureOutputEncoding();
    }

    private void assureOutputEncoding()
    {
        if ( Is.empty( outputEncoding ) ) outputEncoding = "utf-8";
    }

    private void assureInputEncoding()
    {
        if ( Is.empty( inputEncoding ) ) inputEncoding = "utf-8";
    }

    public TextIoBridge inputStream(InputStream inputStream) throws UnsupportedEncodingException {
        setReader( inputStream );
        return this;
    }
    
    public TextIoBridge outputStream(OutputStream outputStream) throws UnsupportedEncodingException {
    	setWriter( outputStream );
        return this;
    }
    
    public TextIoBridge inputStream(InputStream inputStream, String encoding) throws UnsupportedEncodingException {
        setReader( inputStream, encoding );
        return this;
    }
    
    public TextIoBridge outputStream(OutputStream outputStream, String encoding) throws UnsupportedEncodingException {
    	setWriter( outputStream, encoding );
        return this;
    }

    /**
     * Affects only streams wrapped later; a reader that is already built keeps its charset.
     */
    public TextIoBridge inputEncoding(String encoding) {
    	setInputEncoding( encoding );
        return this;
    }
    
    public TextIoBridge outputEncoding(String encoding) {
    	setOutputEncoding( encoding );
        return this;
    }

    public TextIoBridge closeable(boolean closeable) {
        setCloseable( closeable );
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

    private void setReader(InputStream inputStream, String encoding) throws UnsupportedEncodingException
    {
        setInputEncoding( encoding );
        setReader( inputStream );
    }
    
    /**
     * The InputStreamReader constructor rejects an unknown charset name with
     * UnsupportedEncodingException.
     */
    public void setReader(InputStream inputStream) throws UnsupportedEncodingException
    {	
        assureEncoding();
        setReader( new BufferedReader( new InputStreamReader( inputStream, inputEncoding ) ) );
    }

    public void setReader(Reader reader)
    {
    	// Reuses an existing BufferedReader instead of adding a second buffer; a null reader fails
    	// in the BufferedReader constructor with NullPointerException.
    	this.reader = reader instanceof BufferedReader
    			? (BufferedReader) reader
    			: new BufferedReader( reader );
    }

    public BufferedWriter getWriter() {
        return writer;
    }

    public void setWriter(Writer writer) {
    	this.writer = writer instanceof BufferedWriter
    			? (BufferedWriter) writer
    			: new BufferedWriter( writer );
	}	
    
    public void setWriter(OutputStream outputStream, String encoding) throws UnsupportedEncodingException
    {
        setOutputEncoding( encoding );
        setWriter( outputStream );
    }
    
    public void setWriter(OutputStream outputStream) throws UnsupportedEncodingException
    {
    	assureEncoding();
    	
    	// The result is a BufferedWriter over an OutputStreamWriter over a BufferedOutputStream,
    	// reusing the caller's BufferedOutputStream rather than wrapping it twice. Flushing or
    	// closing the writer reaches the caller's stream through these layers.
    	BufferedOutputStream bos = outputStream instanceof BufferedOutputStream
    			? (BufferedOutputStream) outputStream
    			: new BufferedOutputStream( outputStream );
    	
    	setWriter( 
			new BufferedWriter( new OutputStreamWriter( bos, outputEncoding ) ) 
		);
    }    
    public String getInputEncoding() {
        return inputEncoding;
    }

    public void setInputEncoding(String inputEncoding) {
        this.inputEncoding = inputEncoding;
    }

    public String getOutputEncoding() {
        return outputEncoding;
    }

    public void setOutputEncoding(String outputEncoding) {
        this.outputEncoding = outputEncoding;
    }
}
