package com.seldavex.common.lang;

/**
 * @deprecated use {@link com.seldavex.common.env.BeanFactory} instead of this
 * @see com.seldavex.common.env.BeanFactory
 */
@Deprecated
public interface BeanFactory extends com.seldavex.common.env.BeanFactory {

}
