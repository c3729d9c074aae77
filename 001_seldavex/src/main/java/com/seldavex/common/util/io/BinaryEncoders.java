/*
 * Supplies stateless BinaryEncoder instances that mirror BinaryDecoders: lowercase hex text,
 * Base64 through DigestUtils with its flag false, and a pass-through.
 */
package com.seldavex.common.util.io;

import com.seldavex.common.util.DigestUtils;

public class BinaryEncoders {
	public static BinaryEncoders create()
	{
		return new BinaryEncoders();
	}

	public BinaryEncoder hexaDecimal() {
		return new BinaryEncoder() {
			@Override
			public byte[] encode(byte[] buff)
			{
				StringBuilder result = new StringBuilder();
				// Null and empty input both give an empty array, never null.
				if ( buff == null || buff.length == 0 ) return new byte[ 0 ];
				for ( int i = 0; i < buff.length; i++ )
				{
					char[] chars = byteToHex( buff[ i ] );
					result.append( chars );
				}

			    // getBytes() uses the platform charset, in which the hex digits are single ASCII
			    // bytes for common charsets.
			    return result.toString().getBytes();
			}

            public char[] byteToHex(byte num)
            {
                char[] hexDigits = new char[ 2 ];
                // Masking after the shift drops sign extension: byte 0xB1 (-79) gives 11 and then
                // 1, that is "b1".
                hexDigits[ 0 ] = Character.forDigit( (num >> 4) & 0xF, 16 );
                hexDigits[ 1 ] = Character.forDigit( ( num & 0xF ), 16 );
                return hexDigits;
            }
		};		
	}
	
	public BinaryEncoder base64()
	{
		return new BinaryEncoder() {
			@Override
			public byte[] encode(byte[] buff) {
				return DigestUtils.encodeBase64ByteArray( buff, false );				
			}
		};
	}
	public BinaryEncoder bypass()
	{
		return new BinaryEncoder() {
			@Override
			public byte[] encode(byte[] buff) {				
				return buff;
			}
		};
	}	
}
