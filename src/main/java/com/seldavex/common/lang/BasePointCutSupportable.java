package com.seldavex.common.lang;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Terminology Point-cut reputedly referred to the portion of aspectual code that will invoked on the time of Join-point. 
 * 
 * This is simplest and plain implementation of #{@link PointCutSupportable}. This implementation actually doing nothing important rather than providing default implementation of a profile and permanent platform that may not be broken on application execution context.   
 *
 * @param <ARGS> Type of given pointcut argument
 */
public class BasePointCutSupportable<ARGS> implements PointCutSupportable<ARGS> {

    private static final Logger logger = LoggerFactory.getLogger(BasePointCutSupportable.class);

    List<PointCut<ARGS>> preProcesses = new ArrayList<>();
    List<PointCut<ARGS>> postProcesses = new ArrayList<>();

    @Override
    public void addPointcut(PointCut<ARGS> pointcut, PointCutLocation location) {
        // Any location other than PRE_PROCESS goes to the post-process list.
        if (location.equals(PointCutLocation.PRE_PROCESS)) {
            preProcesses.add(pointcut);

        } else {
            postProcesses.add(pointcut);
        }

    }

    @Override
    public void preProcess(ARGS args) {

        for (PointCut<ARGS> pointCut : preProcesses)
            try {
                pointCut.process(args);
            } catch (Throwable t) {
                logger.warn("exception occurred", t);
            }
    }

    @Override
    public void postProcess(ARGS args) {

        for (PointCut<ARGS> pointCut : postProcesses)
            try {
                // Same rule as preProcess: one failure never stops the later pointcuts.
                pointCut.process(args);
            } catch (Throwable t) {
                logger.warn("exception occurred", t);
            }
    }

}
