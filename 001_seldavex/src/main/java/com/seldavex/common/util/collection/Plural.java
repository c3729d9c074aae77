package com.seldavex.common.util.collection;

import com.seldavex.common.err.CallbackException;
import com.seldavex.common.err.InvalidArgumentException;
import com.seldavex.common.err.ObjectMisuseException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.lang.Duet;
import com.seldavex.common.lang.Transformer;
import com.seldavex.common.util.Any;
import com.seldavex.common.util.FormatUtils;
import com.seldavex.common.util.Is;
import com.seldavex.common.util.validation.NotNull;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 여러개 목록(유한한 컬렉션)을 다루기 위해서 자바에 기본 제공되는 Collection Framework가 있으나,
 이를 구성하는 배열, List, Set, Map등은 {@link java.util.Arrays}, {@link java.util.Collections} 등의 클래스에서 Static method를 이용해
 다루거나, 각 인터페이스별 다른 구현을 별도로 적용해야한다는 문제점이 있다.

 다양하게 변환하고, 필요에 따라 쉽게 구현할 수 있도록 collection 배열, List, Set, Map 등을 자유롭게 변환, 혹은 생성하도록 지원하기 위한 클래스이다.

 배열, List, Set, Map 등 자바에서 다루는 유한한 컬렉션을 다루기 위한 Helper Class로서,
 내부 Static Method로 처리되며, 생성 할 객체가 의존적이지 않다.

 Plural Class를 이용하면 다음과 같이 변환을 할 수 있다.
 <ul>
 <li>Collection Type 객체 각각에 대한 생성</li>
 <li>List에서 마지막 원소, 첫번째 원소 쉽게 가져오기</li>
 <li>Collection Type 각각에 대한 변환 - 예를 들어 배열 <-> List <-> Set 순서 서로 변환</li>
 <li>Map의 변환</li>
 <li>두개의 객체를 변환(Duet 객체를 이용)</li>
 </ul>
 */
public class Plural {
    /**
     List의 첫번째 원소부터 순회하며 첫번째로 존재하는 값을 반환한다.
     존재하는 원소가 없는 경우 null을 반환한다.

     @param list 순회할 객체
     @return 첫번째 존재하는 원소
     */
    public static <T> T firstExistence(List<T> list) {
        // Elements that EmptyFilter rejects are dropped first. The cast holds because Trimmer
        // always returns an ArrayList. A null list throws NullPointerException.
        return first((List<T>) Trimmer.<T>create().trimEmpty(list));
    }

    /**
     List의 마지막 원소부터 순회하며 첫번째로 존재하는 값을 반환한다.
     존재하는 원소가 없는 경우 null을 반환한다.

     @param list 순회할 객체
     @return 마지막으로 존재하는 원소
     */
    public static <T> T lastExistence(List<T> list) {
        return last((List<T>) Trimmer.<T>create().trimEmpty(list));
    }

    /**
     기본 List의 첫번째 원소를 반환한다.
     List가 비어있거나 제대로 초기화되지 않은 경우 null을 반환한다.

     @param list 대상 List
     @param <T> 리스트를 담는 원소 타입
     @return 리스트가 비어있으면 null을 반환, 그렇지 않으면 원소 중 첫번째를 반환한다.
     */
    public static <T> T first(List<T> list){
        if(Is.empty(list)) return null;
        return list.get(0);
    }

    /**
     기본 List의 마지막 원소를 반환한다.
     List가 비어있거나 제대로 초기화되지 않은 경우 null을 반환한다.

     @param list 대상 List
     @param <T> 리스트를 담는 원소 타입
     @return 리스트가 비어있으면 null을 반환, 그렇지 않으면 원소 중 마지막을 반환한다.
     */
    public static <T> T last(List<T> list){
        if(Is.empty(list)) return null;
        return list.get(list.size() - 1);
    }

    /**
     수행한 이터레이터를 List 자료 구조로 변환한다.

     @param iterator 기초가 되는 Iterator 객체(순환문, 반복문에서 사용한다.) 이는 List로 변환된다.
     @return 변환된 List
     */
    public static <T> List<T> asList(Iterator<T> iterator){
        // A null iterator gives an empty list. Otherwise the iterator is consumed to its end.
        if(iterator == null) return new ArrayList<T>();
        List<T> result = new ArrayList<>();
        while (iterator.hasNext())
            result.add(iterator.next());
        return result;
    }

    /**
     수행한 Enumeration을 List 자료 구조로 변환한다.

     @param enumeration 기초가 되는 Enumeration 객체
     @return 변환된 List
     */
    public static <T> List<T> asList(Enumeration<T> enumeration){
        if(enumeration == null) return new ArrayList<T>();
        List<T> result = new ArrayList<>();
        while (enumeration.hasMoreElements())
            result.add(enumeration.nextElement());
        return result;
    }


    /**
     수행한 Set 자료 구조를 List 자료 구조로 변환한다.

     @param set 기초가 되는 Set 자료구조
     @return 변환된 List
     */
    public static <T> List<T> asList(Set<T> set){
        // Order follows the set's iteration order. A null set throws NullPointerException.
        return new ArrayList<>(set);
    }

    /**
     수행한 가변 배열을 List 자료 구조로 변환한다.

     @param arrays 기본이 되는 배열
     @return 변환된 List
     */
    public static <T> List<T> asList(T... arrays){
        List<T> result = new ArrayList<>();
        if(Is.notEmpty(arrays))
            for (T t : arrays) result.add(t);
        return result;
    }

    /**
     수행한 List 자료 구조를 Unique Set 자료 구조로 변환한다.

     @param list 기본이 되는 List 자료구조
     @return 변환된 Set
     */
    public static <T> Set<T> asSet(List<T> list){
        // Duplicates collapse and list order is lost.
        return new HashSet<>(list);
    }

    /**
     수행한 가변 배열을 Unique Set 자료 구조로 변환한다.

     @param arrays 기본이 되는 가변 배열
     @return 변환된 Set
     */
    public static <T> Set<T> asSet(T... arrays){
        Set<T> result = new HashSet<>();
        if(Is.notEmpty(arrays))
            for (T t : arrays) result.add(t);
        return result;
    }

    /**
     수행한 두가지 형태의 Duet 객체 배열을 Map 자료 구조로 변환한다.<br>
     이 메소드의 반환 객체는 LinkedHashMap이라는 것을 주의!

     @param duets 두가지 형태의 Duet 객체 가변 배열
     @param <K> 변환되는 객체의 키 타입
     @param <V> 변환되는 객체의 값 타입
     @return 변환된 Map
     */
    public static <K,V> Map<K, V> asMap(Duet<K, V>... duets){
        Map<K, V> result = new LinkedHashMap<>();
        // A repeated key overwrites the value but keeps its first insertion position. A null duets
        // array throws NullPointerException.
        for(int i = 0; i < duets.length; i++){
            result.put(duets[i].getFirst(), duets[i].getSecond());
        }
        return result;
    }

    /**
     수행한 가변 객채 배열을 Map 자료 구조로 변환한다.
     키, 값 두개씩 한 셋트로 만들어 배열 길이가 짝수가 되도록 맞춰야한다.

     ex) asMap("one", 1, "two", 2, "three", 3)
     결과값 : {one=1, two=2, three=3}

     이 메소드의 반환 객체는 LinkedHashMap이라는 것을 주의!

     @param objects 키, 값 순차로 집어넣은 가변 배열
     @param <K> 변환되는 객체의 키 타입
     @param <V> 변환되는 객체의 값 타입
     @return 변환된 Map
     */
    public static <K, V> Map<K, V> asMap(Object... objects){
        Map<K, V> result = new LinkedHashMap<>();
        return asMap(result, objects);
    }

    /**
     수행한 가변 객채 배열을 Map 자료 구조로 변환한다.
     키, 값 두개씩 한 셋트로 만들어 배열 길이가 짝수가 되도록 맞춰야한다.

     ex) asMap(map, "one", 1, "two", 2, "three", 3)
     결과값 : {one=1, two=2, three=3}

     이 메소드의 반환 객체는 전달한 requiredMap이다.

     @param requiredMap 객체를 넣기 위해 사용될 필수 Map 객체
     @param objects 키, 값 순차로 집어넣은 가변 배열
     @param <K> 변환되는 객체의 키 타입
     @param <V> 변환되는 객체의 값 타입
     @return 변환된 Map
     */
    public static <K, V> Map<K, V> asMap(Map<K, V> requiredMap, Object... objects){
        return asMap(false, requiredMap, objects);
    }

    /**
     수행한 가변 객채 배열을 Map 자료 구조로 변환한다.
     키, 값 두개씩 한 셋트로 만들어 배열 길이가 짝수가 되도록 맞춰야한다.

     ex) asMap(true, map, "one", 1, "two", 2, "three", 3)
     결과값 : {one=1, two=2, three=3}

     이 메소드의 반환 객체는 전달한 requiredMap이다.

     @param ignoreNullValue Null값 고려여부
     @param requiredMap 객체를 넣기 위해 사용될 필수 Map 객체
     @param objects 키, 값 순차로 집어넣은 가변 배열
     @param <K> 변환되는 객체의 키 타입
     @param <V> 변환되는 객체의 값 타입
     @return 변환된 Map
     */
    public static <K, V> Map<K, V> asMap(boolean ignoreNullValue, Map<K, V> requiredMap, Object... objects){
        // A null requiredMap fails validation before anything is put. A null objects array throws
        // NullPointerException on the length read.
        NotNull.of("requiredMap").value(requiredMap).validate();
        int len = objects.length;
        // The length is checked before any put, so an odd-length array leaves requiredMap
        // untouched.
        if(len % 2 != 0) throw new ObjectMisuseException("Length of Arguments array should be even number");
        // Keys sit at even indexes and values at odd ones, e.g. ("a", 1, "b", null) gives only a=1
        // when ignoreNullValue is set. The casts are unchecked, so wrong types surface only where
        // the map is read.
        for(int i = 0; i < len; i+=2)
            if(!ignoreNullValue || objects[i+1] != null)
                requiredMap.put((K) objects[i], (V) objects[i+1]);
        return requiredMap;
    }

    /**
     {@link Plural#asMap(Object...)} 에 포함하는 인자 배열을 Json 문자열로 반환한다.
     @param objects {@link Plural#asMap(Object...)}를 참조한다.
     @return JSON Object 형태의 문자열
     */
    public static String asJsonObject(Object... objects){
        return FormatUtils.toJson(Plural.asMap(objects));
    }

    /**
     {@link Plural#asList(T...)} 에 포함하는 인자 배열을 Json 문자열로 반환한다.
     @param objects {@link Plural#asList(T...)}를 참조한다.
     @return JSON Array 형태의 문자열
     */
    public static String asJsonArray(Object... objects){
        List<Object> arrayList = Plural.asList(objects);
        return asJsonList(arrayList);
    }

    private static String asJsonList(Collection<Object> arrayList) {
        return FormatUtils.toJson(arrayList);
    }

    /**
     * 클래스 타입의 배열로부터 다른 클래스 타입으로 구성된 배열로 전환한다.<br>
     * 변환 결과를 담을 배열을 직접 주입받아 변환한다.
     * 이 때 자동으로 배열의 인덱스에 따라 메소드를 수행하게 되므로 주의가 필요하다.<br>
     * 변환을 지원하기 위해 transformer를 사용하여 TO[] tos에 새로 작성된 객체를 삽입하여야 한다.
     * @param transformer 변환에 필요한 객체, 반드시 명시하여야한다.
     * @param tos 변환 배열 객체
     * @param froms 변환할 객체 배열
     * @return 변환된 객체 배열
     * @param <FROM> 변환 시작 객체 제네릭
     * @param <TO> 변환된 객체가 변환될 객체 제네릭
     */
    public static <FROM, TO> TO[] convertArray (Transformer<FROM, TO> transformer, TO[] tos, FROM... froms) {
        // When either array is empty per Any.isEmptyArray, tos is returned untouched.
        if(Any.isEmptyArray(froms, tos)) return tos;
        // Lengths must match. A mismatch is reported through Tracer with both lengths recorded.
        if(Is.notEquals(froms.length, tos.length)) Tracer.create().snapshots("from-array-length", froms.length, "to-array-length", tos.length)
                .message("Can not convert 'from' array into 'to' array if it doesn't have same length").fire(new InvalidArgumentException());
        try {
            // If the transformer throws, tos already holds the results for the indexes before the
            // failing one.
            for(int i = 0; i < froms.length; ++i){
                FROM from = froms[i];
                tos[i] = transformer.transform(from);
            }
        } catch (Exception e) {
            Tracer.of(e).snapshots("from", asList(froms), "to", asList(tos), "transformer", transformer)
                    .message("Transformer threw exception during array conversion").fire(new CallbackException());
        }
        return tos;
    }

    public static <T> T[] asArray (T... array) {
        // Returns the varargs array itself, not a copy.
        return array;
    }

    public static <T> T[] asArray (Collection from, Class<T> clz) {
        // An empty collection returns null, not an empty array. The new array has runtime
        // component type clz.
        if(Is.empty(from)) return null;
        T[] to = (T[]) Array.newInstance(clz, from.size());
        return asArray(from, to);
    }

    /**
     * to needs at least from.size() slots, or ArrayIndexOutOfBoundsException is thrown. Slots past
     * the collection's size keep their old contents. Returns the same array.
     */
    public static <T> T[] asArray (Collection from, T[] to) {
        if(Is.empty(from)) return null;
        Iterator iterator = from.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            to[index++] = (T)iterator.next();
        }
        return to;
    }
}
