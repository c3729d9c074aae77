/*
 * Builds an ArrayList holding a copy of a range of another list's elements, so later changes to
 * the source list are not seen here.
 */
package com.seldavex.common.util.collection;

import com.seldavex.common.err.InvalidArgumentException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.util.Is;

import java.util.ArrayList;
import java.util.List;

public class SubList<E> extends ArrayList <E>
{
    public SubList (List<E> list, int from) {
        this(list, from, list.size());
    }

    public SubList (List<E> list, int from, int to) {
        super();

        if(Is.empty(list)) return;
        // A start at or past the end, or an end past the size, is rejected; with size 5, from 2
        // and to 4 copies indices 2 and 3, while from 5 is refused even when to is 5.
        if(list.size() <= from || list.size() < to) Tracer.create().snapshot("list-size", list.size()).snapshot("from", from).snapshot("to", to)
                .message("list size should be greater than 'from' parameter and greater or equals than 'to' parameter").fire(new InvalidArgumentException());

        for(int i = from; i < Math.min(to, list.size()); ++i){
            add(list.get(i));
        }
    }

    public static <E> SubList<E> of(List<E> list, int from){
        return new SubList<E>(list, from);
    }

    public static <E> SubList<E> of(List<E> list, int from, int to){
        return new SubList<E>(list, from, to);
    }
}
