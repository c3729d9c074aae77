/*
 * Registers OS and Java version suppliers as beans, then gathers every VersionSuppliable bean in
 * the context into one map keyed by bean name.
 */
package com.seldavex.common.spring;

import com.seldavex.common.env.VersionSuppliable;
import com.seldavex.common.env.ver.SystemVersions;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class VersionSuppliers {

    @Bean
    public VersionSuppliable os() {
        return SystemVersions.os();
    }

    @Bean
    public VersionSuppliable java() {
        return SystemVersions.java();
    }

    @Bean
    public Map<String, VersionSuppliable> appVersions(ApplicationContext actx) {
        // The TreeMap sorts entries by bean name, e.g. java before os, and the wrapper makes the
        // map read-only.
        return Collections.unmodifiableMap(new TreeMap<>(actx.getBeansOfType(VersionSuppliable.class)));
    }

}
