/*
 * Builds decoders for hex text, Base64, AES, gzip and single-entry zip data, plus a pass-through,
 * so callers can use decode or translate interchangeably. The AES variants obtain their cipher
 * through Aes inside each decode call, so the level, and the key if one is given, must match those
 * used when encoding. The gzip and zip variants decompress wholly in memory and wrap any failure
 * inside their try in BrokenIoException through Tracer.
 */
package com.seldavex.common.util.io;

import com.seldavex.common.cipher.Aes;
import com.seldavex.common.cipher.EncryptionLevel;
import com.seldavex.common.err.BrokenIoException;
import com.seldavex.common.err.InvalidArgumentException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.util.Closer;
import com.seldavex.common.util.DigestUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipInputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Factory for decoders that reverse what BinaryEncoders produces. A fresh anonymous decoder is
 * built on each call, and apart from rejecting non-hex digits, no input check is made here,
 * unlike the encoders.
 */
public class BinaryDecoders {

    final static Logger logger = LoggerFactory.getLogger(BinaryDecoders.class);

    public static BinaryDecoders create() {
        return new BinaryDecoders();
    }

    public BinaryDecoder hexaDecimal() {
        return new AbstractBinaryDecoder() {
            // Reads the input as pairs of ASCII hex digits, high nibble first, in either letter
            // case; for "3a", 3 << 4 | 10 gives 58. A null input yields null.
            @Override
            public byte[] decode(byte[] buff) {
                if (buff == null)
                    return null;

                ByteArrayOutputStream out = new ByteArrayOutputStream();
                for (int i = 0; i < buff.length; i += 2) {
                    // Character.digit returns -1 for any byte outside 0-9, a-f and A-F, which the
                    // check below catches.
                    int first = Character.digit((char) buff[i], 16);
                    int second = Character.digit((char) buff[i + 1], 16);
                    if (first < 0 || second < 0)
                        Tracer.create().snapshot("index", i).message("Given byte array holds a non-hex digit").fire(new InvalidArgumentException());

                    // write(byte[]) is inherited from OutputStream and declares IOException, hence
                    // the catch; ByteArrayOutputStream's own write does not raise it.
                    try {
                        byte decoded = (byte) ((first << 4) | second);
                        out.write(new byte[] { decoded });
                    } catch (IOException e) {
                        // ignore
                    }
                }
                return out.toByteArray();
            }
        };
    }

    public BinaryDecoder base64() {
        return new AbstractBinaryDecoder() {
            @Override
            public byte[] decode(byte[] buff) {
                return DigestUtils.decodeBase64ByteArray(buff);
            }
        };
    }

    /**
     * Returns the very array it receives, null included; no copy is made.
     */
    public BinaryDecoder bypass() {
        return new AbstractBinaryDecoder() {
            @Override
            public byte[] decode(byte[] buff) {
                return buff;
            }
        };
    }

    /**
     * Same BIT_LENGTH_128 default as BinaryEncoders.aes(), so the two no-argument forms pair up.
     */
    public BinaryDecoder aes() {
        return aes(EncryptionLevel.BIT_LENGTH_128);
    }

    public BinaryDecoder aes(final EncryptionLevel level) {
        return new AbstractBinaryDecoder() {
            @Override
            public byte[] decode(byte[] buff) {
                return Aes.of(level).decrypt(buff);
            }
        };
    }

    /**
     * Key and level are captured when the decoder is built; both must equal those of the encoding
     * side for decryption to succeed.
     */
    public BinaryDecoder aes(final String key, final EncryptionLevel level) {
        return new AbstractBinaryDecoder() {
            @Override
            public byte[] decode(byte[] buff) {
                return Aes.of(key, level).decrypt(buff);
            }
        };
    }

    public BinaryDecoder gzip() {
        return new AbstractBinaryDecoder() {

            @Override
            public byte[] decode(byte[] buff) {
                GZIPInputStream zis = null;
                // Built before the try, so a null input fails here with NullPointerException
                // instead of being wrapped in BrokenIoException.
                ByteArrayInputStream bais = new ByteArrayInputStream(buff);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                try {
                    // The read buffer is sized to the compressed length, so a 30-byte input is
                    // inflated at most 30 bytes per read until read stops returning a positive
                    // count.
                    byte[] unzipped = new byte[buff.length];
                    // The gzip header is read here, so empty or non-gzip input fails at this point
                    // and lands in the catch below.
                    zis = new GZIPInputStream(bais);

                    int len = 0;
                    while ((len = zis.read(unzipped)) > 0) {
                        baos.write(unzipped, 0, len);
                    }
                    return baos.toByteArray();
                } catch (Exception e) {
                    throw Tracer.of(e).message("Zip compression failed").error(new BrokenIoException());
                } finally {
                    // Runs on success and failure alike; zis is still null if the header read
                    // failed.
                    Closer.close(new Closeable[] { zis, bais, baos });
                }
            }
        };
    }

    public BinaryDecoder zip() {
        return new AbstractBinaryDecoder() {

            @Override
            public byte[] decode(byte[] buff) {
                ZipInputStream zis = null;
                ByteArrayInputStream bais = new ByteArrayInputStream(buff);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                try {
                    byte[] unzipped = new byte[buff.length];
                    zis = new ZipInputStream(bais);
                    // Only the first entry is read, matching the single entry BinaryEncoders.zip
                    // writes; with no entry at all, read returns -1 and the result is empty.
                    zis.getNextEntry();

                    int len = 0;
                    while ((len = zis.read(unzipped)) > 0) {
                        baos.write(unzipped, 0, len);
                    }
                    zis.closeEntry();
                    return baos.toByteArray();
                } catch (Exception e) {
                    throw Tracer.of(e).message("Zip compression failed").error(new BrokenIoException());
                } finally {
                    Closer.close(new Closeable[] { zis, bais, baos });
                }
            }
        };
    }

}
