/*
 * Builds encoders for hex text, Base64, SHA hashing, AES, gzip, single-entry zip and charset
 * re-encoding, plus a pass-through. Every variant except bypass first runs validate, which hands
 * null or empty input to Tracer with InvalidArgumentException. BinaryDecoders has a counterpart
 * for each variant here except sha and charset.
 */
package com.seldavex.common.util.io;

import com.seldavex.common.cipher.Aes;
import com.seldavex.common.cipher.EncryptionLevel;
import com.seldavex.common.cipher.Sha;
import com.seldavex.common.err.BrokenIoException;
import com.seldavex.common.err.InvalidArgumentException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.util.Closer;
import com.seldavex.common.util.DigestUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class BinaryEncoders {

    public static BinaryEncoders create() {
        return new BinaryEncoders();
    }

    /**
     * Protected, so subclasses may override it; each encoder built here except bypass calls it
     * before doing any work.
     */
    protected void validate(byte[] buff) {
        if (buff == null || buff.length == 0)
            Tracer.create().snapshot("buff", buff).message("Given byte array is null or empty").fire(new InvalidArgumentException());
    }

    public BinaryEncoder hexaDecimal() {
        // Implements BinaryEncoder directly instead of extending AbstractBinaryEncoder, so it
        // supplies the same translate-to-encode routing itself.
        return new BinaryEncoder() {

			@Override
			public byte[] translate(byte[] source) {
				return encode(source);
			}

            @Override
            public byte[] encode(byte[] buff) {
            	validate(buff);
            	
            	StringBuilder result = new StringBuilder();
            	// Null or empty input that gets past validate yields an empty array, not null.
            	if(buff == null || buff.length == 0)
            		return new byte[0];

                // Each byte becomes two lowercase hex digits, so the output is twice the input
                // length; 0x3A gives "3a".
                for (int i = 0; i < buff.length; i++) {
                    char[] chars = byteToHex(buff[i]);
                    result.append(chars);
                }
                // All characters are ASCII hex digits, so any ASCII-compatible default charset
                // used by getBytes gives one byte per digit.
                return result.toString().getBytes();
            }

            public char[] byteToHex(byte num) {
                char[] hexDigits = new char[2];
                // Masking with 0xF after the shift discards the sign extension of negative bytes:
                // -1 (0xFF) shifts to -1, and -1 & 0xF is 15, giving 'f'.
                hexDigits[0] = Character.forDigit((num >> 4) & 0xF, 16);
                hexDigits[1] = Character.forDigit((num & 0xF), 16);
                return hexDigits;
            }
        };
    }

    public BinaryEncoder base64() {
        return new AbstractBinaryEncoder() {

            @Override
            public byte[] encode(byte[] buff) {
            	validate(buff);
            	
                return DigestUtils.encodeBase64ByteArray(buff, false);
            }
        };
    }

    public BinaryEncoder bypass() {
        // Skips validate, so null and empty arrays pass through unchanged as the same instance.
        return new AbstractBinaryEncoder() {

            @Override
            public byte[] encode(byte[] buff) {
                return buff;
            }
        };
    }

    public BinaryEncoder sha() {
        return sha("SHA-256");
    }

    /**
     * The algorithm name is first handed to Sha.of inside encode, so any problem with it can
     * surface only on the first encode, not when the encoder is built.
     */
    public BinaryEncoder sha(String algorithm) {
        return new AbstractBinaryEncoder() {

            @Override
            public byte[] encode(byte[] buff) {
            	validate(buff);
            	
                return Sha.of(algorithm).hash(buff);
            }
        };
    }

    public BinaryEncoder aes() {
        // Same BIT_LENGTH_128 default as BinaryDecoders.aes().
        return aes(EncryptionLevel.BIT_LENGTH_128);
    }

    public BinaryEncoder aes(final EncryptionLevel level) {
        return new AbstractBinaryEncoder() {
            @Override
            public byte[] encode(byte[] buff) {
            	validate(buff);
            	
                return Aes.of(level).encrypt(buff);
            }
        };
    }

    public BinaryEncoder aes(final String key, final EncryptionLevel level) {
        return new AbstractBinaryEncoder() {
            @Override
            public byte[] encode(byte[] buff) {
            	validate(buff);
            	
                return Aes.of(key, level).encrypt(buff);
            }
        };
    }

    public BinaryEncoder gzip() {
        return new AbstractBinaryEncoder() {

            @Override
            public byte[] encode(byte[] buff) {
            	validate(buff);
            	
                GZIPOutputStream zos = null;
                // Starts at capacity 0 and grows as GZIPOutputStream writes header, data and
                // trailer.
                ByteArrayOutputStream baos = new ByteArrayOutputStream(0);

                try {
                    zos = new GZIPOutputStream(baos);
                    zos.write(buff);
                    // finish pushes the remaining deflated data and the gzip trailer into baos;
                    // reading baos before it would give a truncated stream.
                    zos.finish();
                    zos.flush();
                    return baos.toByteArray();
                } catch (Exception e) {
                    throw Tracer.of(e).message("Zip compression failed").error(new BrokenIoException());
                } finally {
					Closer.close(new Closeable[] { zos, baos });
                }
            }
        };
    }

    public BinaryEncoder zip() {
        return new AbstractBinaryEncoder() {

            @Override
            public byte[] encode(byte[] buff) {
            	validate(buff);
            	
                ZipOutputStream zos = null;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                try {
                    zos = new ZipOutputStream(baos);
                    // One fixed entry name is used; BinaryDecoders.zip reads only the first entry
                    // and never checks its name.
                    zos.putNextEntry(new ZipEntry("entry"));
                    zos.write(buff);
                    zos.closeEntry();
                    // closeEntry completes the entry and finish writes the central directory; both
                    // must precede toByteArray for a complete archive.
                    zos.finish();
                    zos.flush();
                    return baos.toByteArray();
                } catch (Exception e) {
                    throw Tracer.of(e).message("Zip compression failed").error(new BrokenIoException());
                } finally {
                    Closer.close(new Closeable[] { zos, baos });
                }

            }
        };
    }

    public BinaryEncoder charset(String fromEncoding, String toEncoding) {
        return new AbstractBinaryEncoder() {
            @Override
            public byte[] encode(byte[] buff) {
            	validate(buff);
            	
                String unicodes = null;
                try {
                    // Decoding to a String and re-encoding converts between charsets: ISO-8859-1
                    // byte 0xE9 becomes UTF-8 bytes 0xC3 0xA9 for the same character. Bytes
                    // malformed in fromEncoding are replaced, not rejected, by this String
                    // constructor.
                    unicodes = new String(buff, fromEncoding);
                    return unicodes.getBytes(toEncoding);
                } catch (Throwable e) {
                    // An unknown charset name raises UnsupportedEncodingException, caught here and
                    // rethrown with both names and the input rendered by this factory's own
                    // hexaDecimal encoder.
                    throw Tracer.of(e).snapshot("from-encoding", fromEncoding).snapshot("to-encoding", toEncoding)
                            .snapshot("source", hexaDecimal().encode(buff)).message("Could not convert charset.")
                            .error(new InvalidArgumentException());
                }
            }
        };
    }

}
