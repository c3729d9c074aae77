package com.seldavex.common.lang;

/**
 * PointCutSupportable is for supporting PointCut. PointCut can be added before or after of main routine of a
 * PointCutSupportable implementors. Please look around PointCutSupportable.addPointcut. </br>
 * <p>
 * usage examples : (ex) addPointcut(PointCut<VoidArgs>, POST_PROCESS)<br> (ex) addPointcut(PointCut<VoidArgs>,
 * PRE_PROCESS)<p>
 *
 * Please look at preProcess and postProcess method for further information
 *
 * @param <ARGS> Arguments for PointCut
 * @see com.seldavex.common.lang.PointCut
 * @see com.seldavex.common.lang.PointCutLocation
 */
public interface PointCutSupportable<ARGS> {
    /**
     * addPointcut
     * </br>
     * @see com.seldavex.common.lang.PointCut
     * @see com.seldavex.common.lang.PointCutLocation
     *
     */
    void addPointcut(PointCut<ARGS> param, PointCutLocation pointCutLocation);

    /**
     * preProcess
     *
     * @see com.seldavex.common.lang.PointCut
     *
     * @param param arguments that is needed for pointcut
     */
    void preProcess(ARGS param);

    /**
     * postProcess
     *
     * @see com.seldavex.common.lang.PointCut
     *
     * @param param arguments that is needed for pointcut
     */
    void postProcess(ARGS param);
}
