/*
 * Keeps two ordered lists of pointcuts and runs the matching list, in registration order, on
 * preProcess or postProcess. Each pointcut's exception is logged and swallowed, so the remaining
 * pointcuts and the caller continue.
 */
package com.seldavex.common.lang;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BasePointCutSupportable<ARGS> implements PointCutSupportable<ARGS> {
	
	private static final Logger logger = LoggerFactory.getLogger(BasePointCutSupportable.class);
	
	List<PointCut<ARGS>> preProcesses = new ArrayList<PointCut<ARGS>>();
	List<PointCut<ARGS>> postProcesses = new ArrayList<PointCut<ARGS>>();
	
	@Override
	public void addPointcut(PointCut<ARGS> pointcut, PointCutLocation location) {
		// Any location other than PRE_PROCESS is filed as post-process.
		if (location.equals(PointCutLocation.PRE_PROCESS)) {
			preProcesses.add(pointcut);
		} else {
			postProcesses.add(pointcut);
		}
	}

	@Override
	public void preProcess(ARGS args) {
		for (PointCut<ARGS> pointCut : preProcesses) {
			try {
				pointCut.process(args);
			} catch (Throwable t) {
				logger.warn("exception occured", t);
			}
		}
	}

	@Override
	public void postProcess(ARGS args) {
		for (PointCut<ARGS> pointCut : postProcesses) {
			try {
				pointCut.process(args);
			} catch (Throwable  t) {
				logger.warn ("exception occured", t);
			}
		}
	}
}
