/*
 * Supplies stateless BinaryDecoder instances: hex text to bytes, Base64 through DigestUtils, and a
 * pass-through that returns its argument unchanged. Each method builds a fresh anonymous decoder,
 * and the factory holds no state apart from the shared logger.
 */
package com.seldavex.common.util.io;

import com.seldavex.common.err.InvalidArgumentException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.util.DigestUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BinaryDecoders {
	static final Logger logger = LoggerFactory.getLogger( BinaryDecoders.class );
	public static BinaryDecoders create()
	{
		return new BinaryDecoders();
	}
	public BinaryDecoder hexaDecimal() {
		return new BinaryDecoder() {
			@Override
			public byte[] decode(byte[] buff)
			{
				// A null input yields null, not an empty array.
				if ( buff == null ) return null;
				
				int len = buff.length;				
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				for ( int i = 0; i < len; i += 2 )
				{
					int first = Character.digit( (char) buff[ i ], 16 );
					int second = Character.digit( (char) buff[ i + 1 ], 16 );
					if ( first < 0 || second < 0 )
						Tracer.create().message("Given byte array holds a non-hex digit at " + i).fire(new InvalidArgumentException());
					
					// write(byte[]) comes from OutputStream, which declares IOException, so even
					// this in-memory write needs the catch.
					try
					{
                        // The first digit fills the upper four bits: for '4','f', (4 << 4) | 15 =
                        // 0x4F.
                        byte decoded = (byte) ( ( first << 4 ) | second);
                        logger.debug( "first: {}, second: {}, decoded: {}", first, second, decoded );
                        out.write( new byte[] { decoded } );
					}
					catch (IOException ignore) {}
				}
				return out.toByteArray();
			}
		};
	}
	public BinaryDecoder base64()
	{
		return new BinaryDecoder() {
			@Override
			public byte[] decode(byte[] buff) {
				return DigestUtils.decodeBase64ByteArray( buff );
			}
		};
	}
	public BinaryDecoder bypass()
	{
		return new BinaryDecoder() {
			@Override
			public byte[] decode(byte[] buff) {				
				return buff;
			}
		};
	}
}
