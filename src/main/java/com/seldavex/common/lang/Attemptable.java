package com.seldavex.common.lang;

/**
 * Functional interface that will be used when something will be executed after success or failure of something. 
 * 
 *
 * @param <RESULT> Type of attempt result
 */
public interface Attemptable<RESULT> {
    
    /**
     * Each call performs one attempt and returns its result.
     */
    public RESULT attempt();
    
}
