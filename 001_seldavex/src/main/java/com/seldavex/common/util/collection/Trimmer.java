package com.seldavex.common.util.collection;

import com.seldavex.common.lang.EmptyFilter;
import com.seldavex.common.lang.Filter;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 사전에 정의해둔 {@link Filter} 인터페이스를 이용하여 Array, List, Set 등의 객체를 요소단위로 비교하여 조건문에 대한 true/false결과에 따라
 * 불필요한 객체를 걸러내는 파일터 역할을 한다.
 *
 * @param <T> 걸러낼 요소 타입
 */
public class Trimmer <T> {
    /**
     * Set by filter() or trimEmpty(). trim() with no filter set throws NullPointerException.
     */
    private Filter <T> filter;

    public static <T> Trimmer<T> create() {
        return new Trimmer<>();
    }

    /**
     * 사전에 정의해둔 {@link Filter} 인터페이스의 구현체를 입력받아 객체를 삭제/보존할 것인지 확인한다.
     * @param filter {@link Filter} 인터페이스의 구현체
     * @return Trimmer 클래스 자신.
     */
    public Trimmer filter(Filter <T> filter) {
        this.filter = filter;
        return this;
    }

    /**
     * 사전에 정의해둔 {@link EmptyFilter}를 이용해 생성된 Trimmer 객체를 이용해 트리밍을 수행한다.
     * @param beforeTrim 필터링 대상이 되는 객체
     * @return 필터링 된 결과를 새 Collection으로 반환한다.
     */
    public Collection<T> trimEmpty(Collection <T> beforeTrim) {
        // Replaces any filter set earlier, so later trim() calls on this Trimmer also use
        // EmptyFilter.
        filter = new EmptyFilter<>();
        return trim(beforeTrim);
    }

    /**
     * 사전에 정의해둔 {@link Filter}를 이용해 생성된 Trimmer 객체를 이용해 트리밍을 수행한다.
     * @param beforeTrim 필터링 대상이 되는 객체
     * @return 필터링 된 결과를 새 Collection으로 반환한다.
     */
    public Collection<T> trim(Collection <T> beforeTrim) {
        // Always returns a new ArrayList in source order and leaves the source unchanged. A null
        // beforeTrim throws NullPointerException.
        Collection<T> result = new ArrayList<>();
        for(T t: beforeTrim){
            if(filter.acceptable(t)) result.add(t);
        }

        return result;
    }

}
