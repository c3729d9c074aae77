/*
 * Produces string ids by encrypting numeric ids with AESUtils. The no-argument form first draws a
 * Long from the IdHandler bean.
 */
package com.seldavex.common.spring.auth.jwt;

import com.seldavex.common.lang.Beans;
import com.seldavex.common.util.AESUtils;
import com.seldavex.common.util.IdGenerator;
import com.seldavex.common.util.IdHandler;

import org.springframework.stereotype.Component;

@Component
public class JwtIdHandler implements IdGenerator<String,Long>{

    @Override
    public String generateId() {
        return generateId(Beans.bean(IdHandler.class).generateId());
    }

    @Override
    public String generateId(Long id) {
        // Replacing slashes with hyphens leaves no '/' in the result; nothing here reverses the
        // change.
        return AESUtils.encrypt(String.valueOf(id)).replace("/", "-");
    }
}
