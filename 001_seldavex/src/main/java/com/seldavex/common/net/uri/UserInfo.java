/*
 * Holds the user name and optional password of a URI's user-info part. Parsing splits the text at
 * its first colon and decodes each side with the element's codec, which falls back to UrlCodec
 * when none is set. Rendering does the reverse, encoding each part and joining them with a colon.
 * Equality and hashing use the UrlCodec rendering, so the stored codec does not change them.
 */
package com.seldavex.common.net.uri;

import com.seldavex.common.lang.text.Words;
import com.seldavex.common.util.All;

public class UserInfo implements UriElement{
    
    String name;
    String password;
    Codec codec;

    public UserInfo(String name) {
        setName(name);
    }

    public UserInfo(String name, String password) {
        this(name);
        setPassword(password);
    }

    public UserInfo() {
        super();
    }

    public static UserInfo of(String name) {
        return new UserInfo(name);
    }

    public static UserInfo of(String name, String password) {
        return new UserInfo(name, password);
    }

    public static UserInfo from(String userInfoString) {
        return from(userInfoString, UrlCodec.getInstance());
    }
    
    public static UserInfo from(String userInfoString, Codec codec) {
        UserInfo userInfo = new UserInfo().codec(codec);
        userInfo.parse(userInfoString);
        return userInfo;
    }

    public String toUriString() {
        return toUriString(UrlCodec.getInstance());
    }
    
    /**
     * The name and password are encoded with the given codec and joined by ':'. Without a
     * password, only the encoded name is given.
     */
    @Override
    public String toUriString(Codec codec) {
        // Only a null password drops the colon; an empty password still goes through the joined
        // form.
        if(password == null) {
            return codec.encode(name);
        }
        return Words.with(codec.encode(name), ":", codec.encode(password))
                    .toString();
    }

    @Override
    public void parse(String uriString) {
        // Only the first colon splits, so "a:b:c" yields name "a" and password "b:c"; with no
        // colon only the name is set and any password set earlier is kept.
        int index = uriString.indexOf(":");
        if(index > -1) {
            setName(decode(uriString.substring(0, index)));
            setPassword(decode(uriString.substring(index + 1)));
        } else {
            setName(decode(uriString));
        }
    }

    @Override
    public Codec codec() {
        // The fallback lets an instance built with the no-argument constructor parse without a
        // codec being set first.
        return codec == null ? UrlCodec.getInstance() : codec;
    }
    
    private String decode(String uri) {
        return codec().decode(uri);
    }

    public UserInfo codec(Codec codec) {
        setCodec(codec);
        return this;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Codec getCodec() {
        return codec;
    }

    public void setCodec(Codec codec) {
        this.codec = codec;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof UserInfo) {
            UserInfo another = (UserInfo)obj;
            return All.isEqualPairs(true, toUriString(), another.toUriString());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same UrlCodec rendering that equals compares; Objects.hashCode maps a null
        // rendering to 0.
        return java.util.Objects.hashCode(toUriString());
    }

    @Override
    public String toString() {
        // The password appears here in its plain, unencoded form.
        return Words.of(",", "{", "}")
                .combine(":", "name", name)
                .combine(":", "password", password)
                .combine(":", "codec", codec)
                .toString();
    }
}
