/*
 * Copies all bytes from an input stream to an output stream in one flush call, optionally passing
 * each chunk read through a BinaryEncoder before writing it. Both streams are wrapped in buffered
 * streams when set, and flush closes both when the copy ends unless closeable is turned off.
 */
package com.seldavex.common.util.io;

import com.seldavex.common.Constants;
import com.seldavex.common.err.EssentialInfoOmittedException;
import com.seldavex.common.util.Closer;
import com.seldavex.common.util.IfAny;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class BinaryIoBridge {

    BufferedInputStream inputStream;

    BufferedOutputStream outputStream;

    private boolean closeable = true;
    
    /**
     * Null means bytes are copied unchanged.
     */
    private BinaryEncoder encoder;

    public BinaryIoBridge(InputStream inputStream, OutputStream outputStream) {
        setInputStream(inputStream);
        setOutputStream(outputStream);
    }

    public BinaryIoBridge(InputStream inputStream, OutputStream outputStream, BinaryEncoder encoder) {
        this(inputStream, outputStream);
        this.encoder = encoder;
    }

    public static BinaryIoBridge of(InputStream inputStream, OutputStream outputStream) throws UnsupportedEncodingException {
        return new BinaryIoBridge(inputStream, outputStream);
    }

    public static BinaryIoBridge of(InputStream inputStream, OutputStream outputStream, BinaryEncoder encoder) {
        return new BinaryIoBridge(inputStream, outputStream, encoder);
    }

    public void flush() throws IOException {
        IfAny.isEmpty(inputStream, outputStream).snapshots("inputStream", inputStream, "outputStream", outputStream, "closeable", closeable)
                .message("Could not relay data from inputStream to outputStream").fire(new EssentialInfoOmittedException());

        // Each read fills at most DEFAULT_STREAM_BUFFER_SIZE bytes, and with an encoder that chunk
        // is encoded on its own; a gzip encoder thus yields one complete gzip stream per chunk,
        // not one for the whole input.
        byte[] buff = new byte[Constants.DEFAULT_STREAM_BUFFER_SIZE];
        int len = -1;
        try {
            // read returns -1 at end of input and, for a non-empty buffer, never 0, so the loop
            // ends only at end of input.
            while ((len = inputStream.read(buff)) > 0) {
                
            	byte [] translated = null;
            	if(encoder != null) {
					// Exactly len bytes are copied out because the reused buffer holds stale bytes
					// beyond len from earlier reads; the encoder must see only this chunk.
					translated = new byte[len];
					System.arraycopy(buff, 0, translated, 0, len);
					translated = encoder.encode(translated);
					
					// An encoder returning null or nothing for a chunk makes that chunk drop out
					// of the output.
					if(translated == null || translated.length == 0)
						continue;
					
					// The encoded length can differ from the bytes read: 3 bytes become 6 through
					// hexaDecimal.
					len = translated.length;
				}
            	else
            		translated = buff;
            	
                // This method never calls outputStream.flush; with closeable false, bytes left in
                // its buffer stay there until the caller flushes it.
                outputStream.write(translated, 0, len);
            }
        } finally {
        	// Runs even when read or encode fails, so with closeable true the streams are closed
        	// on error too.
        	if(closeable)
        		Closer.close(new Closeable[] { inputStream, outputStream });
        }
    }

    public BinaryIoBridge inputStream(InputStream inputStream) throws UnsupportedEncodingException {
        setInputStream(inputStream);
        return this;
    }

    public BinaryIoBridge outputStream(OutputStream outputStream) throws UnsupportedEncodingException {
        setOutputStream(outputStream);
        return this;
    }

    public BinaryIoBridge closeable(boolean closeable) {
        setCloseable(closeable);
        return this;
    }

    public boolean isCloseable() {
        return closeable;
    }

    public void setCloseable(boolean closeable) {
        this.closeable = closeable;
    }

    public BufferedInputStream getInputStream() {
        return inputStream;
    }

    public void setInputStream(InputStream inputStream) {
        // An already buffered stream is kept as is, not wrapped in a second buffer.
        this.inputStream = inputStream instanceof BufferedInputStream ? (BufferedInputStream) inputStream : new BufferedInputStream(inputStream);
    }

    public BufferedOutputStream getOutputStream() {
        return outputStream;
    }

    public void setOutputStream(OutputStream outputStream) {
        this.outputStream = outputStream instanceof BufferedOutputStream ? (BufferedOutputStream) outputStream : new BufferedOutputStream(outputStream);
    }

}
