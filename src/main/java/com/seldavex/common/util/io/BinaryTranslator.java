package com.seldavex.common.util.io;

/**
 * Common direction-neutral entry point shared by encoders and decoders.
 */
public interface BinaryTranslator {

	byte []translate(byte []buff);
	
}
