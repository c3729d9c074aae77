package com.seldavex.common.util;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.List;

/**
 * 좀 더 Semantics한 Utility 구현.<br>
 * 
 * @see IOUtils
 * @see FormatUtils
 * @see Some
 */
public class Is{
	
	/**
	 * If parameter is null, return true.<br>
	 * @param something something
	 * @return true if null
	 */
	public static boolean nil(Object something){
		return null==something;
	}
	
	/**
	 * empty를 부정.
	 * 
	 * @param something something
	 * @return empty를 부정.
	 */
	public static boolean notEmpty(Object something){
		return !empty(something);
	}
	
	/**
	 * Empty check.<br>
	 * @param something something
	 * @return true, if successful
	 * 
	 * <ul>
	 * <li>nil인 부분 때문에 isEmpty와는 개념이 다소 다름.</li>
	 * <li>그러나, isEmpty와 동작은 동일하므로, 디폴트로 사용하면 될 듯</li>
	 * </ul>
	 * 
	 */
	
	public static boolean empty(Object something){
		// Checks run in order: null, isEmpty(), length() == 0, size() == 0, exists() == false,
		// then arrays. The first match wins.
		if(nil(something)) return true;
		
		
		boolean empty = isEmpty(something);
		if(empty) return true;
		
		boolean zeroLength = zeroLength(something,"length");
		if(zeroLength) return true;
		
		boolean zeroSize = zeroLength(something,"size");
		if(zeroSize) return true;
		
		boolean exists = exists(something);
		if(!exists) return true;
		


		// Arrays have no length() method, so they reach this point. An empty array, or one holding
		// only nulls such as new String[]{null}, counts as empty. Primitive arrays like int[]
		// count as empty only when their length is zero.
		if(something.getClass().isArray()){
			if(!(something instanceof Object[])) return Array.getLength(something)==0;
			@SuppressWarnings("unchecked")
			List<Object> arrList = Arrays.asList((Object[])something);
			for(Object obj :arrList){
				if(!nil(obj)) return false;
			}
			return true;
		}
		
		return false;
	}
	

	/**
	 * A reflective call that fails counts as non-zero length. Like exists and isEmpty below, an
	 * error never makes a value count as empty.
	 */
	private static boolean zeroLength(Object something,String sizeMethodName){
		boolean hasMethod = ReflectionUtils.hasMethod(something, sizeMethodName, int.class);
		if(hasMethod){
			Integer len = -1;
			try {
				len = ReflectionUtils.invoke(something, sizeMethodName);
			} catch (Exception e) {
				e.printStackTrace();
				len = -1;
			}
			if(len==0) return true;
			else return false;
		}
		return false;
	}
	
	private static boolean exists(Object something){
		boolean hasMethod = ReflectionUtils.hasMethod(something, "exists", boolean.class);
		if(hasMethod){
			Boolean exists = true;
			try {
				exists = ReflectionUtils.invoke(something, "exists");
			} catch (Exception e) {
				e.printStackTrace();
				exists = true;
			}
			return exists;
		}
		return true;
	}
	
	private static boolean isEmpty(Object something){
		boolean hasMethod = ReflectionUtils.hasMethod(something, "isEmpty", boolean.class);
		if(hasMethod){
			Boolean isEmpty = false;
			try {
				isEmpty = ReflectionUtils.invoke(something, "isEmpty");
			} catch (Exception e) {
				e.printStackTrace();
				isEmpty = false;
			}
			return isEmpty;
		}
		return false;
	}

}
