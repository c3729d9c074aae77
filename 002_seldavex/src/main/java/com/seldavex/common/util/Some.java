package com.seldavex.common.util;

/**
 * Provides batch judgement.
 */
public class Some {

	/**
	 * Compares the given objects pairwise based on equals, each object against
	 * every later one.
	 * 
	 * <pre>
	 * {@code
	 * 
	 * Some.<Integer>equals(1, 1, 1, 1)); //--> true 
	 * }
	 * </pre>
	 * 
	 * @param args
	 */
	public static <T> boolean equals(T... args) {
		// Each unordered pair is tried once, never an element with itself. A null element throws
		// NullPointerException once it is reached as the first of a pair.
		for (int i = 0; i < args.length; i++)
			for (int j = i + 1; j < args.length; j++)
				if (args[i].equals(args[j]))
					return true;
		// No arguments gives false.
		return false;
	}

	/**
	 * Checks whether any of given objects and control object( first object) are
	 * equals( based on equal method )
	 * <p>
	 * 
	 * <pre>
	 * {@code
	 * 
	 * Some.is(1, 1, 1)); //--> true 
	 * Some.is(1, 2)); //--> false
	 * }
	 * </pre>
	 * 
	 * @param what
	 * @param args
	 */
	public static boolean is(Object what, Object... args) {
		// Returns true on the first argument equal to what. No arguments gives false, and what is
		// never dereferenced in that case.
		for (Object v : args)
			if (what.equals(v))
				return true;
		return false;
	}

	/**
	 * 
	 * Checks whether any of given objects and control object( first object) are
	 * NOT equals( based on equal method ).
	 * <p>
	 * 
	 * <pre>
	 * {@code
	 * 
	 * Some.isNot(1, 1, 1)); //--> false 
	 * Some.isNot(1, 2)); //--> true
	 * }
	 * </pre>
	 * 
	 * @param what
	 * @param args
	 */
	public static boolean isNot(Object what, Object... args) {
		// Returns true as soon as one argument differs, so (1, 1, 2) gives true. No arguments
		// gives false.
		for (Object v : args)
			if (!what.equals(v))
				return true;
		return false;
	}

	/**
	 * Checks whether any of the objects is null.
	 * <p>
	 * 
	 * <pre>
	 * {@code
	 * 
	 * Some.<Object>isNull(1, 1, null)); //--> true 
	 * Some.<Object>isNull(1, 2)); //--> false
	 * 
	 * }
	 * </pre>
	 * 
	 * @param args
	 */
	public static boolean isNull(Object... args) {
		// Returns on the first null found. No arguments gives false.
		for (Object t : args)
			if (t == null)
				return true;
		return false;
	}

	/**
	 * Checks whether any of the objects is empty.
	 * <p>
	 * 
	 * <pre>
	 * {@code
	 * 
	 * Some.<Object>isEmpty(1, 1, null)); //--> true 
	 * Some.<Object>isEmpty(1, 2)); //--> false
	 * 
	 * }
	 * </pre>
	 * 
	 * @param args
	 */
	public static boolean isEmpty(Object... args) {
		// Returns on the first match. No arguments gives false.
		for (Object t : args)
			if (Is.empty(t))
				return true;
		return false;
	}

	/**
	 * Checks whether any of the objects is NOT null.
	 * <p>
	 * 
	 * <pre>
	 * {@code
	 * 
	 * Some.<Object>isNotNull(1, 1, null)); //--> true 
	 * Some.<Object>isNotNull(null, null)); //--> false
	 * 
	 * }
	 * </pre>
	 * 
	 * @param args
	 */
	public static boolean isNotNull(Object... args) {
		for (Object t : args)
			if (t != null)
				return true;
		return false;
	}

	/**
	 * Checks whether any of the objects is NOT empty.
	 * <p>
	 * 
	 * <pre>
	 * {@code
	 * 
	 * Some.<Object>isNotEmpty(1, 1, null)); //--> true 
	 * Some.<Object>isNotEmpty(null, null)); //--> false
	 * 
	 * }
	 * </pre>
	 * 
	 * @param args
	 */
	public static boolean isNotEmpty(Object... args) {
		for (Object t : args)
			if (Is.notEmpty(t))
				return true;
		return false;
	}
	
	/**
	 * Checks whether given objects are partially equal 
	 * @param objects given list of object.
	 * @return if one of given objects are equal then true.
	 */
	public static boolean equalPairs(Object ... objects){
		// A null array is rejected here instead of failing inside the loop.
		if(objects == null)
			throw new IllegalArgumentException("arguments are null");
		if(objects.length%2 != 0)
			throw new IllegalArgumentException("arguments length should be even number");
		
		// Each even index is compared only with its neighbour. For (a, b, c,
		// a), no adjacent pair matches and the result is false. A null at an even index throws
		// NullPointerException.
		for(int i=0; i<objects.length -1; i+=2){
			for(int j=i+1; j<i+2; j++){
				Object obj = objects[i];
				Object another = objects[j]; 
				if (obj.equals(another)) { 
					return true;//one of them are equal. therefore return true.
				}
			}
		}
		return false;
	}
}
