package com.seldavex.common.lang;

/**
 * PointCut is for implementing Asepect Oriented Programming. This makes
 * possible for adding a logic before or after under specific circumstances. These circumstances are specified
 * in PointCutSupportable which keeps this PointCut
 * @see com.seldavex.common.lang.PointCutSupportable
 *
 * @param <ARGS> Arguments for PointCut
*/
public interface PointCut<ARGS> {

    /**
     * @param args Arguments for PointCut, PointCut class can access arguments through this
     */
    void process(ARGS args);
}
