package com.seldavex.common.lang;

/**
 * Indicates the point cut location of related. If it is declared before a business routine, it means the
 * business of which is a point cut wants to be introduced before calling any other business logics.
 * On the other hand, if it is declared after the business, it indicates that
 * the point cut logic wants to be executed after other business logic of the main routine.
 */
public enum PointCutLocation {
    /**
     * Only two locations exist: before the main routine or after it.
     */
    PRE_PROCESS, POST_PROCESS
}
