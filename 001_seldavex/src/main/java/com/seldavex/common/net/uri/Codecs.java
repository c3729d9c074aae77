/*
 * Chooses a Codec for a URI scheme from a static, shared registry that starts with four
 * file-transfer schemes mapped to SymbolicCodec. Schemes not in the registry fall back to
 * UrlCodec, while an empty scheme gets VoidCodec.
 */
package com.seldavex.common.net.uri;

import com.seldavex.common.util.Is;

import java.util.HashMap;
import java.util.Map;

public class Codecs {
    private static final Map<String, Codec> codecs = new HashMap<String, Codec>() {
        {
            put("smb", SymbolicCodec.getInstance());
            put("file", SymbolicCodec.getInstance());
            put("sftp", SymbolicCodec.getInstance());
            put("ftp", SymbolicCodec.getInstance());
        }
    };

    public static Codec registerCodec(String scheme, Codec codec) {
        // HashMap.put returns the codec previously registered for the scheme, or null, and the
        // change is visible to every later lookup.
        return codecs.put(scheme, codec);
    }

    public static Codec findCodec(String scheme) {
    	if(Is.empty(scheme)) {
    		return Codecs.voidCodec();
    	}
        // Only surrounding whitespace is trimmed and the lookup is case-sensitive, so " ftp "
        // finds SymbolicCodec but "FTP" falls back to UrlCodec.
        Codec codec = codecs.get(scheme.trim());
        if (codec == null) {
            codec = Codecs.urlCodec();
        }
        return codec;
    }
    

    public static Codec urlCodec() {
        return UrlCodec.getInstance();
    }

    public static Codec symbolicCodec() {
        return SymbolicCodec.getInstance();
    }

    public static Codec voidCodec() {
        return VoidCodec.getInstance();
    }
}
