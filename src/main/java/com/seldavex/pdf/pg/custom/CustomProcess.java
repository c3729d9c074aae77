/*
 * Base for pluggable steps that run a preProcess hook and a postProcess hook and share results
 * through a per-instance map of named values.
 */
package com.seldavex.pdf.pg.custom;

import java.util.HashMap;
import java.util.Map;

public abstract class CustomProcess {
    private Map<String, Object> processMap = new HashMap<>();

    /**
     * The constructor is package-private, so only classes in this package can extend this class.
     */
    CustomProcess() {
        processMap = new HashMap<>();
    }


    public abstract void preProcess();


    public abstract void postProcess();

    public Map<String, Object> getProcessData() {
        return this.processMap;
    }
}
