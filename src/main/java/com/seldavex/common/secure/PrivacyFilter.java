package com.seldavex.common.secure;

/**
 *
 * 개인정보 필터 : 텍스트(명/주민/전화번호/카드번호/계좌번호 등등의 패턴)들을 필터링하여 결과 텍스트를 반환
 *
 * @param <T>
 */
public interface PrivacyFilter<T> {


    /**
     * 텍스트를 필터링하여 만든 결과를 반환한다.
     */
    public T filter();
}
