/*
 * Provides reflection helpers that read and write bean-style properties through getter and setter
 * names, turn objects into maps or one-line descriptions and back, copy properties between
 * objects, and create instances or call methods by name. Getter discovery walks the class and its
 * superclasses below Object through scanMethods and scanFields, then getGetters and getFields
 * filter the results by a ReflectionFilter's confidential and transient flags. Property names come
 * from extractFieldName, which strips the get or is prefix. describeInstance keeps per-thread
 * state in ThreadContext: a set of instances already visited and the hash code of the instance
 * that created the set, so a repeat visit prints a short placeholder and the set is cleared only
 * by the owning call. In describeGetters, toMap and the copy methods, a failing getter or setter
 * is logged or swallowed so the remaining properties are still processed.
 */
package com.seldavex.common.util;

import com.seldavex.common.Constants;
import com.seldavex.common.err.EssentialInfoOmittedException;
import com.seldavex.common.err.InvalidArgumentException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.format.TransientProperty;
import com.seldavex.common.format.text.Notations;
import com.seldavex.common.lang.Identifiable;
import com.seldavex.common.lang.Property;
import com.seldavex.common.lang.ThreadContext;
import com.seldavex.common.lang.Transformer;
import com.seldavex.common.lang.annotation.Confidential;
import com.seldavex.common.util.collection.Plural;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Mixes static helpers with three instance methods (implementing, genericInterfaces,
 * genericSuperClasses), which need an object of this class to be called.
 */
public class ReflectionUtils {
	/**
	 * ThreadContext key for the HashSet of instances already visited by describeInstance on the
	 * current thread.
	 */
	static final String THREAD_CONTEXT_KEY_DESCRIBED_INSTANCES = "reflection.utils.describe.instance.described";
	/**
	 * ThreadContext key for the hash code of the instance whose call created the visited set;
	 * removeDescribedInstances clears the set only for that instance.
	 */
	static final String THREAD_CONTEXT_KEY_TRANSACTION_ID = "reflection.utils.describe.instance.transaction.id";

	/**
	 * get value of static field of class
	 * 
	 * @param clz
	 * @param resultClass
	 *            type of return value e.g.,) Class<? extends Object> returnClass
	 *            = clz.getDeclaredField("instance").getType(); field("instance",
	 *            returnClass);
	 * @param fieldName
	 * @return
	 */
	public static <T, RESULT> RESULT getStaticField(Class<T> clz, Class<RESULT> resultClass, String fieldName) {
		// The field must be declared directly on clz, because getDeclaredField does not search
		// superclasses, and it must be accessible, because setAccessible is not called here.
		// resultClass only fixes the generic return type.
		try {
			Field field = clz.getDeclaredField(fieldName);
			// Passing null as the receiver works because the field is static; the cast to RESULT
			// is unchecked.
			return (RESULT) field.get(null);
		} catch (NoSuchFieldException e) {
			throw new InvalidArgumentException(
					"Reqested Field [" + fieldName + "] does not exists in [" + clz.getName() + "] class.", e);
		} catch (IllegalAccessException e) {
			throw new InvalidArgumentException(
					"Reqested Field [" + fieldName + "] in [" + clz.getName() + "] class is not allowed to access.", e);
		}
	}

	/**
	 * Sets the value through the field's setter rather than writing the field, searching from the
	 * target's runtime class upward.
	 */
	public static void setField(Field field, Object target, Object value) {
		StringBuilder methodName = new StringBuilder();
		methodName.append(field.getName());
		// Builds the setter name, for example field "name" gives "setName". Only a method declared
		// on the target's class or a superclass with exactly the field's type is found.
		methodName.deleteCharAt(0);
		// deleteCharAt(0) and this insert put the upper-cased first letter back: "name" becomes
		// "ame", then "Name", then "setName" after the next insert.
		methodName.insert(0, Character.toUpperCase(field.getName().charAt(0)));
		methodName.insert(0, "set");
		try {
			Class<?> clz = target.getClass();
			Method method = null;
			// Climbs the hierarchy until a matching declared method is found; once getSuperclass
			// returns null, the last NoSuchMethodException is rethrown to the outer catch.
			while (method == null) {
				try {
					method = clz.getDeclaredMethod(methodName.toString(), field.getType());
				} catch (NoSuchMethodException e) {
					clz = clz.getSuperclass();
					if (clz == null) {
						throw e;
					}
				}
			}
			method.invoke(target, value);
		} catch (Throwable e) {
			Constants.log().debug(e.getMessage(), e);
		}
	}

	/**
	 * Describes with null values excluded (exceptNull true).
	 */
	public static String describeInstance(Object instance) {
		return describeInstance(instance, true);
	}

	public static String describeInstance(Object instance, ReflectionFilter reflectionFilter) {
		return describeInstance(instance, reflectionFilter, new String[] {});
	}

	public static String describeInstance(Object instance, boolean exceptNull) {
		return describeInstance(instance, exceptNull, "");
	}

	public static String describeInstance(Object instance, boolean exceptNull, String... excludes) {
		// exceptNull is inverted into the filter's includeNull flag.
		return describeInstance(instance, ReflectionFilter.create().includeNull(!exceptNull), excludes);
	}

	/**
	 * Produces text such as " { a:1, b:x }": each getter not in excludes contributes "name:value,
	 * ", and the trailing comma and space are cut before " }" is appended.
	 */
	public static String describeInstance(Object instance, ReflectionFilter reflectionFilter, String... excludes) {
		if (instance == null) {
			return "null";
		}
		// revisited marks a call that returned a placeholder, so its finally block leaves the
		// shared visited set to the call that added the instance.
		boolean revisited = false;
		try {
			// An instance already in this thread's visited set (matched by equals and hashCode) is
			// not described again; an Identifiable instance shows only its id, any other instance
			// shows "{}".
			if (describedAlready(instance)) {
				revisited = true;
				Constants.log().debug("described already : {}", instance.getClass().getName());
				if (instance instanceof Identifiable) {
					return "{ id : " + (((Identifiable) instance).id()) + "}";
				} else {
					return "{}";
				}
			}
			Set<String> excluded = new HashSet<String>();
			if (excludes != null) {
				excluded.addAll(Arrays.asList(excludes));
			}
			StringBuilder description = new StringBuilder();
			description.append(" { ");
			describeGetters(instance, reflectionFilter, excluded, description);
			// Worked example: with one entry the builder holds " { a:1, ", the delete leaves " {
			// a:1", giving " { a:1 }". With no entries " { " loses its last two characters,
			// leaving " " and then "  }".
			description.delete(description.length() - 2, description.length()).append(" }");
			return description.toString();
		} finally {
			// Only a call that described the instance itself tries to clear, and
			// removeDescribedInstances clears only for the instance that created the set.
			if (!revisited) {
				removeDescribedInstances(instance);
			}
		}

	}

	/**
	 * Compares hash codes, so nested calls on other instances keep the set for the outer call; an
	 * instance whose hash code equals the owner's also clears it. The stored id is not removed,
	 * but assureDescribedInstance overwrites it whenever it creates a new set.
	 */
	private static void removeDescribedInstances(Object instance) {
		int currentTransacitonId = instance.hashCode();
		Integer registeredTransactionId = (Integer) ThreadContext.get(THREAD_CONTEXT_KEY_TRANSACTION_ID);
		if (currentTransacitonId == registeredTransactionId.intValue()) {
			ThreadContext.remove(THREAD_CONTEXT_KEY_DESCRIBED_INSTANCES);
		}
	}

	/**
	 * Each getter is invoked with no arguments and its result appended through
	 * StringBuilder.append, so the text is the value's String.valueOf form, with "null" for null.
	 */
	private static void describeGetters(Object instance, ReflectionFilter reflectionFilter, Set<String> excluded,
			StringBuilder description) {
		Class<? extends Object> clz = instance.getClass();
		List<Method> getters = getGetters(clz, reflectionFilter);
		for (Method method : getters) {
			try {
				String fieldName = extractFieldName(method);
				// excluded holds property names as produced by extractFieldName, not method names.
				if (excluded.contains(fieldName)) {
					continue;
				}
				Object returned = method.invoke(instance, (Object[]) null);
				description.append(fieldName).append(":").append(returned).append(", ");
			} catch (Throwable e) {
				Constants.log().debug("Instance Describing Failure :: {} method : {}",
						new Object[] { clz.getName(), method.getName(), e });
			}
		}
	}

	/**
	 * Checks and marks in one step: the first call for an instance records it and returns false;
	 * any later call while the set exists returns true.
	 */
	private static boolean describedAlready(Object instance) {
		HashSet<Object> described = assureDescribedInstance(instance);
		boolean describedAlready = described.contains(instance);
		if (!describedAlready) {
			described.add(instance);
		}
		return describedAlready;
	}

	/**
	 * Creates the per-thread visited set on first use; the instance that triggers creation has its
	 * hash code stored as the owner id.
	 */
	private static HashSet<Object> assureDescribedInstance(Object instance) {
		HashSet<Object> described = (HashSet<Object>) ThreadContext.get(THREAD_CONTEXT_KEY_DESCRIBED_INSTANCES);
		if (described == null) {
			described = new HashSet<Object>();
			ThreadContext.put(THREAD_CONTEXT_KEY_DESCRIBED_INSTANCES, described);
			ThreadContext.put(THREAD_CONTEXT_KEY_TRANSACTION_ID, instance.hashCode());
		}
		return described;
	}

	/**
	 * make map from object which have serializable value
	 * 
	 * @param instance
	 * @return
	 */
	public static Map toSerializableMap(Object instance) {
		// Drops null values and values whose runtime class is not Serializable.
		return toMap(instance, true, true);
	}

	public static Map toMap(Object instance) {
		return toMap(instance, true, false);
	}

	/**
	 * Keys are property names from extractFieldName and values the getter results; getters come
	 * from getGetters(instance) with its default filter.
	 */
	public static Map toMap(Object instance, boolean exceptNull, boolean serializableOnly) {
		Map result = new HashMap();
		if (instance == null) {
			return result;
		}
		List<Method> getters = getGetters(instance);
		for (Method method : getters) {
			try {
				if (method.getGenericParameterTypes().length > 0 || method.getParameterTypes().length > 0) {
					continue;
				}
				Object returned = method.invoke(instance, (Object[]) null);

				if (serializableOnly) {
					// invoke returns primitives boxed, so isPrimitive is false for any returned
					// value and the Serializable check decides: an Integer passes, a Thread is
					// skipped.
					if (returned != null && !Serializable.class.isAssignableFrom(returned.getClass())
							&& !returned.getClass().isPrimitive()) {
						Constants.log().debug("skipping non serializable object. returned type : {}",
								returned.getClass().getName());
						continue;
					}
				}

				// A null value passes the Serializable check and is dropped here only when
				// exceptNull is true.
				if (returned == null && exceptNull) {
					continue;
				}
				// Two getters that yield one name, such as getActive and isActive, write the same
				// key, and whichever is iterated last wins.
				String key = extractFieldName(method);
				result.put(key, returned);
			} catch (Throwable e) {
				Constants.log().error("Instance Describing Failure :: {}  method : {}",
						new Object[] { instance.getClass().getName(), method.getName(), e });
			}
		}
		return result;
	}

	/**
	 * Creates the instance through its no-arg constructor and applies each entry through setValue,
	 * using the key's toString as the property name, e.g. key "name" calls setName(value).
	 */
	public static <OBJ> OBJ fromMap(Map<?, ?> map, Class<OBJ> clz)
			throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		OBJ instance = instantiate(clz);
		Set<?> keySet = map.keySet();
		for (Object object : keySet) {
			String key = object.toString();
			Object value = map.get(object);
			try {
				// setValue returns null when no setter exists, so unknown keys are ignored; a
				// reflective failure is logged with key, value and class and rethrown, and the
				// partly filled instance is not returned.
				setValue(instance, key, value);
			} catch (IllegalArgumentException e) {
				Constants.log().debug("key : " + key + " value : " + value + " Class : " + clz.getName());
				throw e;
			} catch (IllegalAccessException e) {
				Constants.log().debug("key : " + key + " value : " + value + " Class : " + clz.getName());
				throw e;
			} catch (InvocationTargetException e) {
				Constants.log().debug("key : " + key + " value : " + value + " Class : " + clz.getName());
				throw e;
			}
		}
		return instance;
	}

	public static <T> List<Method> getGettersHavingField(T instance) {
		return getGettersHavingField(instance.getClass());
	}

	/**
	 * These overloads build a ReflectionFilter from their flags and delegate to
	 * getGettersHavingField(Class, ReflectionFilter).
	 */
	public static <T> List<Method> getGettersHavingField(T instance, boolean includeConfidential) {
		return getGettersHavingField(instance.getClass(), ReflectionFilter.create().includeConfidential(includeConfidential));
	}

	public static <T> List<Method> getGettersHavingField(T instance, boolean includeConfidential,
			boolean includeGetterWithoutField) {
		return getGettersHavingField(instance.getClass(),
				ReflectionFilter.create().includeConfidential(includeConfidential).includeGetterOnly(includeGetterWithoutField));
	}

	public static <T> List<Method> getGettersHavingField(Class<T> clz) {
		return getGettersHavingField(clz, ReflectionFilter.create());
	}

	/**
	 * Pairs each getter with the non-static field whose name matches the getter's property name,
	 * e.g. getName with field name; getters without such a field are left out. Fields and getters
	 * are filtered by the same condition, so a getter is paired only if its field also passes.
	 */
	@SuppressWarnings("unchecked")
	public static <T> List<Property<Method, Field>> getGetterPairs(Class<T> clz, ReflectionFilter condition) {
		// A null condition falls back to ReflectionFilter.create().
		if (condition == null) {
			condition = ReflectionFilter.create();
		}
		List<Property<Method, Field>> result = new ArrayList<Property<Method, Field>>();
		List<Field> fields = getFields(clz, condition);
		List<Method> getters = getGetters(clz, condition);
		
		Map<String, Field> fieldMap = new HashMap<String, Field>();
		for (Field field : fields) {
			int modifiers = field.getModifiers();
			if (Modifier.isStatic(modifiers)) {
				continue;
			}
			fieldMap.put(field.getName(), field);
		}
		for (Method method : getters) {
			String fieldName = extractFieldName(method);
			Field field = fieldMap.get(fieldName);
			if (field != null) {
				result.add(Property.of(method, field));
			}
		}
		return result;
	}
	
	/**
	 * Same name matching as getGetterPairs, returning only the getters; the field type is not
	 * compared with the getter's return type.
	 */
	public static <T> List<Method> getGettersHavingField(Class<T> clz, ReflectionFilter condition) {
		if (condition == null) {
			condition = ReflectionFilter.create();
		}
		List<Method> result = new ArrayList<Method>();
		List<Field> fields = getFields(clz, condition);
		List<Method> getters = getGetters(clz, condition);
		
		Map<String, Field> fieldMap = new HashMap<String, Field>();
		for (Field field : fields) {
			int modifiers = field.getModifiers();
			if (Modifier.isStatic(modifiers)) {
				continue;
			}
			fieldMap.put(field.getName(), field);
		}
		for (Method method : getters) {
			String fieldName = extractFieldName(method);
			if (fieldMap.containsKey(fieldName)) {
				result.add(method);
			}
		}
		return result;
	}

	/**
	 * Drops "is" (two characters) or otherwise the first three characters, then passes the rest to
	 * Notations for camel case: getUserName hands over "UserName" and isActive hands over
	 * "Active". Any name not starting with "is" loses three characters, so only get or is methods
	 * give meaningful names.
	 */
	private static String extractFieldName(Method method) {
		return Notations.detect(method.getName().substring(method.getName().startsWith("is") ? 2 : 3)).toCamelCase();
	}

	/**
	 * Names follow the getter iteration order, and duplicates such as those from getX and isX are
	 * kept.
	 */
	public static <T> List<String> getGetterNames(T object) {
		List<Method> getters = getGetters(object);
		List<String> getterNames = new ArrayList<String>();
		for (Method method : getters) {
			// 1. extract field name
			getterNames.add(extractFieldName(method));
		}
		return getterNames;
	}

	/**
	 * Writes the field directly, bypassing any setter, with access checks suppressed.
	 */
	public static void enforceFieldValue(Object instance, String fieldName, Object value)
			throws NoSuchFieldException, IllegalAccessException {
		applyFieldValue(instance, fieldName, value, true);
	}

	public static void applyFieldValue(Object instance, String fieldName, Object value)
			throws NoSuchFieldException, IllegalAccessException {
		applyFieldValue(instance, fieldName, value, false);
	}

	/**
	 * Only fields declared on the instance's own runtime class are found, not inherited ones; with
	 * ignoreAccessModifer false a private field throws IllegalAccessException.
	 */
	public static void applyFieldValue(Object instance, String fieldName, Object value, boolean ignoreAccessModifer)
			throws NoSuchFieldException, IllegalAccessException {
		Field field = instance.getClass().getDeclaredField(fieldName);
		field.setAccessible(ignoreAccessModifer);
		field.set(instance, value);
	}

	/**
	 * Returns only the interfaces clz declares directly, not those of its superclasses.
	 */
	public List<Class<?>> implementing(Class<?> clz) {
		Class<?>[] interfaces = clz.getInterfaces();
		return Plural.asList(interfaces);
	}

	/**
	 * Like implementing but keeps type arguments, e.g. List<String> instead of List.
	 */
	public List<Type> genericInterfaces(Class<?> clz) {
		Type[] generics = clz.getGenericInterfaces();
		return Plural.asList(generics);
	}

	/**
	 * Returns only the direct superclass, with type arguments; the result is null for Object,
	 * interfaces and primitive types.
	 */
	public Type genericSuperClasses(Class<?> clz) {
		return clz.getGenericSuperclass();
	}

	/**
	 * Collects fields of clz and its superclasses, skipping confidential or transient ones unless
	 * the condition includes them.
	 */
	@SuppressWarnings("unchecked")
	private static <T> List<Field> getFields(Class<T> clz, ReflectionFilter condition) {
		Set<Field> declaredFields = scanFields(clz);
		if (declaredFields == null || declaredFields.size() == 0) {
			return new ArrayList<Field>();
		}
		List<Field> result = new ArrayList<Field>();
		for (Field field : declaredFields) {
			if (!condition.includeConfidential() && isConfidentialField(clz, field)) {
				continue;
			}
			if (!condition.includeTransientProperty() && isTransientField(clz, field)) {
				continue;
			}

			result.add(field);
		}

		// Superclass fields are appended after the class's own; the recursion ends at a class
		// whose superclass is Object.
		Class<? super T> superclass = clz.getSuperclass();
		if (!Object.class.equals(superclass)) {
			List<Field> superclassFields = getFields(superclass, condition);
			result.addAll(superclassFields);
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	public static <T> Set<Field> scanFields(Class<T> clz) {
		Class<? super T> superclass = clz.getSuperclass();
		Set<Field> fields = Plural.asSet(clz.getDeclaredFields());

		if (!Object.class.equals(superclass)) {
			fields.addAll(scanFields(superclass));
		}

		return fields;
	}

	public static List<Method> getGetters(Object instance) {
		Class<? extends Object> clz = instance.getClass();
		return getGetters(clz);
	}

	/**
	 * Uses a filter with includeNull off; getGetters itself consults only the confidential and
	 * transient flags.
	 */
	public static List<Method> getGetters(Class<?> clz) {
		return getGetters(clz, ReflectionFilter.create().includeNull(false));
	}

	public static List<Method> getGetters(Class<?> clz, boolean includeNull) {
		return getGetters(clz, ReflectionFilter.create().includeNull(includeNull));
	}

	/**
	 * A getter here is a public, non-static method with no parameters, named get... or is...,
	 * declared on clz or a superclass below Object.
	 */
	public static List<Method> getGetters(Class<?> clz, ReflectionFilter condition) {
		List<Method> result = new ArrayList<Method>();
		Set<Method> declaredMethods = scanMethods(clz);

		for (Method method : declaredMethods) {
			// 1. get parameter size of the method
			Class<?>[] paramTypes = method.getParameterTypes();

			if (Object.class.equals(method.getDeclaringClass())) {
				continue;
			}

			// 1.1 is getter or not : should have 0 parameter
			if (paramTypes != null && paramTypes.length > 0) {
				continue;
			}
			if (Modifier.isStatic(method.getModifiers())) {
				continue;
			}
			if (!Modifier.isPublic(method.getModifiers())) {
				continue;
			}
			// Checks the name only: an is method need not return boolean, and names like "getaway"
			// or "island" also qualify.
			if (!(method.getName().startsWith("get") || method.getName().startsWith("is"))) {
				continue;
			}

			// The annotation is looked up on the method first, then on the field of the same name.
			// A field declared on clz or on one of its superclasses counts.
			boolean isConfidential = isConfidentialMethod(clz, method);
			if (!condition.includeConfidential() && isConfidential) {
				continue;
			}

			// Like the confidential check, the transient marker may sit on the method or on the
			// field of the same name.
			boolean isTransient = isTransientMethod(clz, method);
			if (!condition.includeTransientProperty() && isTransient) {
				continue;
			}

			result.add(method);
		}
		return result;
	}

	/**
	 * Gathers declared methods of every visibility from clz and each superclass below Object; a
	 * method overridden at two levels appears once per level.
	 */
	@SuppressWarnings("unchecked")
	public static <T> Set<Method> scanMethods(Class<T> clz) {
		Class<? super T> superclass = clz.getSuperclass();
		Set<Method> methods = Plural.asSet(clz.getDeclaredMethods());

		if (!Object.class.equals(superclass)) {
			methods.addAll(scanMethods(superclass));
		}
		return methods;
	}

	/**
	 * Only the field's own annotation counts.
	 */
	private static boolean isTransientField(Class<?> clz, Field field) {
		TransientProperty transientProperty = field.getAnnotation(TransientProperty.class);
		return transientProperty != null;
	}

	/**
	 * An annotation on the method wins; otherwise the same-named field located by
	 * findCorrespondingField decides, and a getter with no such field counts as not transient.
	 */
	private static boolean isTransientMethod(Class<?> clz, Method method) {
		TransientProperty transientProperty = method.getAnnotation(TransientProperty.class);
		if (transientProperty == null) {
			// when the method has no annotation, look for it on the corresponding field
			try {
				Field field = findCorrespondingField(clz, method);
				if (field == null) {
					return false;
				}
				transientProperty = field.getAnnotation(TransientProperty.class);
			} catch (NoSuchFieldException e) {
			}
		}
		return transientProperty != null;
	}

	/**
	 * Looks only at fields declared directly on clz; a missing field, including an inherited one,
	 * yields false.
	 */
	public static boolean isConfidentialField(Class<?> clz, String fieldName) {
		try {
			Field field = clz.getDeclaredField(fieldName);
			return isConfidentialField(clz, field);
		} catch (NoSuchFieldException e) {
			return false;
		}
	}

	public static boolean isConfidentialField(Class<?> clz, Field field) {
		Confidential confidential = field.getAnnotation(Confidential.class);
		return confidential != null;
	}

	/**
	 * Unlike isConfidentialField(Class, String), the field fallback here climbs superclasses
	 * through findCorrespondingField.
	 */
	public static boolean isConfidentialMethod(Class<?> clz, Method method) {
		Confidential confidential = method.getAnnotation(Confidential.class);
		if (confidential == null) {
			// when the method has no annotation, look for it on the corresponding field
			try {
				Field field = findCorrespondingField(clz, method);
				if (field == null) {
					return false;
				}
				confidential = field.getAnnotation(Confidential.class);
			} catch (NoSuchFieldException e) {
			}
		}
		return confidential != null;
	}

	/**
	 * Returns the first field declared with the getter's property name, searching clz, then each
	 * superclass up to and including Object. For example, getName on a subclass finds a private
	 * name field declared in its parent. After Object the last NoSuchFieldException is thrown.
	 */
	private static Field findCorrespondingField(Class<?> clz, Method method) throws NoSuchFieldException {
		String fieldName = extractFieldName(method);
		Class<?> current = clz;
		while (true) {
			try {
				return current.getDeclaredField(fieldName);
			} catch (NoSuchFieldException e) {
				current = current.getSuperclass();
				if (current == null) {
					throw e;
				}
			}
		}
	}

	/**
	 * Includes public methods, inherited ones too, whose name starts with "set", whatever their
	 * parameter count.
	 */
	public static List<Method> getSetters(Class<?> clz) {
		List<Method> result = new ArrayList<Method>();
		Method[] methods = clz.getMethods();
		for (Method method : methods) {
			if (method.getName().startsWith("set")) {
				result.add(method);
			}
		}
		return result;
	}

	/**
	 * Needs an exact match of name and parameter types on a method declared on clz itself, not
	 * inherited; the name is "set" plus Notations' Pascal case of fieldName.
	 */
	public static Method findSetter(Class<?> clz, String fieldName, Class<?>... parameterTypes)
			throws NoSuchMethodException {
		return clz.getDeclaredMethod("set" + Notations.detect(fieldName).toPascalCase(), parameterTypes);
	}

	/**
	 * Capitalizes only the first character, e.g. "userName" gives "setUserName", and takes the
	 * first public method with that name, whatever its parameters.
	 */
	public static Method getSetter(Class<?> clz, String fieldName) {
		String methodName = "set" + assureFirstCharUpperCase(fieldName);
		return getMethod(clz, methodName);
	}

	/**
	 * fieldName is used as the method name itself, as in name(value), and whatever that method
	 * returns is returned.
	 */
	public static Object setFluentApiValue(Object instance, String fieldName, Object value)
			throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		Method setter = getFluentApiSetter(instance.getClass(), fieldName, value);
		// A missing method is logged and null returned, which a caller cannot tell apart from a
		// method that returned null.
		if (setter == null) {
			Constants.log().debug("instance : {}, setter : {}, fieldName : {}, value : {}",
					new Object[] { instance, setter, fieldName, value });
			return null;
		}
		return setter.invoke(instance, value);
	}

	/**
	 * value must be non-null, since its runtime class selects the method.
	 */
	public static Method getFluentApiSetter(Class<?> clz, String fieldName, Object value) {
		return getParameterMatchedMethod(clz, fieldName, value.getClass());
	}

	private static Method getParameterMatchedMethod(Class<?> clz, String fieldName, Class<?> valueClass) {
		Method[] methods = clz.getMethods();
		for (Method method : methods) {
			if (method.getName().equals(fieldName)) {
				Class<?>[] parameterTypes = method.getParameterTypes();
				if (parameterTypes == null || parameterTypes.length != 1) {
					continue;
				}
				// The parameter type must equal the value's runtime class exactly: an Integer
				// value does not match a method taking int, Number or Object.
				if (parameterTypes[0].equals(valueClass)) {
					return method;
				}
			}
		}
		return null;
	}

	/**
	 * Invokes the setter of the given field name on the instance.
	 * 
	 * @param instance
	 * @param fieldName
	 * @param value
	 * @return the setter's result, or null if no setter is found
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 * @throws InvocationTargetException
	 * 
	 * @see #setFluentApiValue(Object, String, Object)
	 */
	public static Object setValue(Object instance, String fieldName, Object value)
			throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		// Parameter types are not checked here; a value of the wrong type fails inside invoke with
		// IllegalArgumentException.
		Method setter = getSetter(instance.getClass(), fieldName);
		if (setter == null) {
			return null;
		}
		return setter.invoke(instance, value);
	}

	/**
	 * Tries only the get form; getValue adds the is form as a fallback.
	 */
	public static Method getGetter(Class<?> clz, String fieldName) {
		String methodName = "get" + assureFirstCharUpperCase(fieldName);
		return getMethod(clz, methodName);
	}

	public static Object getValue(Object instance, String fieldName)
			throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		Method getter = getGetter(instance.getClass(), fieldName);
		if (getter == null) {
			// a boolean property's getter starts with "is"
			getter = getMethod(instance.getClass(), "is" + assureFirstCharUpperCase(fieldName));
		}
		// When neither the get nor the is form exists, the failure is reported through Tracer with
		// the instance and name.
		if (getter == null) {
			Tracer.create().snapshots("instance", instance, "field-name", fieldName)
					.message("Could not find getter with given fieldName").fire(new InvalidArgumentException());
		}
		return getter.invoke(instance, (Object[]) null);
	}

	/**
	 * fieldName must be non-empty, since charAt(0) throws on an empty string.
	 */
	private static String assureFirstCharUpperCase(String fieldName) {
		return Character.toUpperCase(fieldName.charAt(0)) + fieldName.substring(1);
	}

	/**
	 * Returns the first public method, inherited ones included, with that name; parameters are
	 * ignored, so among overloads the pick follows the order getMethods returns, which is
	 * unspecified.
	 */
	public static Method getMethod(Class<?> clz, String name) {
		Method[] methods = clz.getMethods();
		for (Method method : methods) {
			if (method.getName().equals(name)) {
				return method;
			}
		}
		return null;
	}

	public static Method getCorrespondingSetter(Class<?> clz, Method getter) {
		return getCorrespondingSetter(clz, getter.getName());
	}

	/**
	 * Maps getName to setName and isActive to setActive; any other name has every "get" replaced
	 * by "set", so "budget" gives "budset".
	 */
	public static Method getCorrespondingSetter(Class<?> clz, String name) {
		String setter = name.startsWith("get") ? "set" + name.substring(3)
				: name.startsWith("is") ? "set" + name.substring(2) : name.replace("get", "set");
		return getMethod(clz, setter);
	}

	/**
	 * Any failure, including a missing getter or setter, is swallowed and the destination keeps
	 * its value.
	 */
	public static void copyField(Object from, Object to, String fieldName) {
		Method getter = getGetter(from.getClass(), fieldName);
		Method setter = getSetter(to.getClass(), fieldName);
		try {
			Object value = getter.invoke(from);
			setter.invoke(to, value);
		} catch (Throwable e) {
		}
	}
	/**
	 * Defaults: empty source values are copied and destination values are overwritten.
	 */
	public static void copy(Object from, Object to) {
		copy(from, to, false, true);
	}

	public static void copy(Object from, Object to, boolean ignoreEmptySource) {
		copy(from, to, ignoreEmptySource, true);
	}

	/**
	 * The single ignoreEmptySource flag governs both collection and non-collection sources.
	 */
	public static void copy(Object from, Object to, boolean ignoreEmptySource, boolean overwriteNotNullDestValue) {
		copy(from, to, ignoreEmptySource, ignoreEmptySource, overwriteNotNullDestValue);
	}
	
	/**
	 * For each source getter, finds the destination's setter with the matching name and writes the
	 * source value unless an emptiness rule skips it.
	 */
	public static void copy(Object from, Object to, boolean ignoreEmptySource, boolean ignoreEmptyCollectionSource, boolean overwriteNotEmptyDestValue) {
		if (from == null || to == null) {
			return;
		}
		List<Method> getters = getGetters(from.getClass());
		for (Method getter : getters) {
			// The setter is looked up on the destination class and invoked on the destination.
			Method setter = getCorrespondingSetter(to.getClass(), getter);
			if (setter == null) {
				continue;
			}
			try {
				Object sourceValue = getter.invoke(from, (Object[]) null);
				
				// The flag consulted depends on the source value: an empty Collection checks
				// ignoreEmptyCollectionSource, any other value Is.empty reports empty checks
				// ignoreEmptySource.
				if(Is.empty(sourceValue) && (sourceValue instanceof Collection ? ignoreEmptyCollectionSource : ignoreEmptySource)){
					continue;
				}
				
				if (!overwriteNotEmptyDestValue) {
					Method getterMethodOfDestValue = ReflectionUtils.getGetter(to.getClass(), getter.getName().substring(3));
					// Strips two characters for an is getter and three otherwise, e.g. isActive
					// gives "Active" and getName gives "Name"; getValue then tries the get form
					// before the is form.
					Object destinationValue = getGetterValue(to, getter.getName().substring(getter.getName().startsWith("is") ? 2 : 3));
					if (Is.notEmpty(destinationValue))
						continue;
				}
				
				// Failures of either the getter or setter call are swallowed per property, so a
				// type mismatch skips only that property.
				setter.invoke(to, sourceValue);
			} catch (Throwable e) {
			}
		}
	}

	/**
	 * Any lookup or invocation failure becomes null, and copy then decides through
	 * Is.notEmpty(null).
	 */
	private static Object getGetterValue(Object instance, String fieldName) {
		try {
			return getValue(instance, fieldName);
		} catch (Throwable e) {
			return null;
		}
	}

	/**
	 * Unlike copy, skips only null sources: empty values are still copied and destination values
	 * are always overwritten.
	 */
	public static void copyIgnoreNull(Object from, Object to) {
		if (from == null || to == null) {
			return;
		}
		List<Method> getters = getGetters(from.getClass());
		for (Method getter : getters) {
			Method setter = getCorrespondingSetter(to.getClass(), getter);
			if (setter == null) {
				continue;
			}
			try {
				Object val = getter.invoke(from, (Object[]) null);
				if (val == null) {
					continue;
				}
				setter.invoke(to, val);
			} catch (Throwable e) {
			}
		}
	}

	/**
	 * Loads the class with Class.forName and creates it through the no-arg constructor; an unknown
	 * name is reported through Tracer as InvalidArgumentException.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T instantiate(String className) {
		try {
			Class<T> clz = (Class<T>) Class.forName(className);
			return instantiate(clz);
		} catch (ClassNotFoundException e) {
			throw Tracer.of(e).snapshot("class-name", className)
					.message("Could not find class with provided className")
					.error(new InvalidArgumentException());
		}
	}

	/**
	 * newInstance needs an accessible no-arg constructor; any failure, including an exception
	 * thrown by the constructor, becomes an InvalidArgumentException carrying the class name.
	 */
	public static <T> T instantiate(Class<T> clz) {
		try {
			return clz.newInstance();
		} catch (Throwable e) {
			throw Tracer.of(e).snapshot("class-name", NullSafe.of(clz).value("name"))
					.message("Could not instantiate class with provided className")
					.error(new InvalidArgumentException());
		}
	}

	/**
	 * Picks the public constructor whose parameter types equal the arguments' runtime classes:
	 * ("a", 5) looks up (String, Integer), so a constructor taking int or Object is not found.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T instantiate(Class<T> clz, Object... constructorArgs) {
		try {
			if (clz == null) {
				throw Tracer.create().snapshot("class", clz).message("Could not instantiate without class instance")
						.error(new EssentialInfoOmittedException());
			}
			Transformer<Object, Class> transformer = new Transformer<Object, Class>() {
				@Override
				public Class<?> transform(Object o) {
					return o.getClass();
				}
			};
			Constructor<T> constructor = clz.getConstructor(
					Plural.convertArray(transformer, new Class[constructorArgs.length], constructorArgs));
			return constructor.newInstance(constructorArgs);
		} catch (Throwable e) {
			Constants.log().warn("exception occurred", e);
			throw Tracer.of(e).snapshot("class-name", NullSafe.of(clz).value("name"))
					.message("Could not instantiate class with provided className")
					.error(new InvalidArgumentException());
		}
	}

	public static boolean hasMethod(Object instance, String methodName, Class returningType) {
		return hasMethod(instance.getClass(), methodName, returningType);
	}

	/**
	 * True when any public method of that name, inherited ones included, returns exactly
	 * returningType; a subtype or a boxed form does not count, e.g. Integer for int.
	 */
	public static boolean hasMethod(Class clz, String methodName, Class returningType) {
		List<Method> methods = findMethods(clz, methodName);
		for (Method method : methods) {
			boolean equalReturnType = method.getReturnType().equals(returningType);
			if (equalReturnType) {
				return true;
			}
		}
		return false;
	}

	public static List<Method> findMethods(Object instance, String methodName) {
		return findMethods(instance.getClass(), methodName);
	}

	/**
	 * Collects every public overload with that name, inherited ones included.
	 */
	public static List<Method> findMethods(Class<?> clz, String methodName) {
		List<Method> result = new ArrayList<Method>();
		Method[] methods = clz.getMethods();
		for (Method method : methods) {
			if (method.getName().equals(methodName)) {
				result.add(method);
			}
		}
		return result;
	}

	public static Method findMethod(Object instance, String methodName, Class... parameterTypes) {
		return findMethod(instance.getClass(), methodName, parameterTypes);
	}

	/**
	 * Exact public signature lookup; returns null instead of throwing when the method is missing
	 * or blocked by a SecurityException.
	 */
	public static Method findMethod(Class clz, String methodName, Class... parameterTypes) {
		try {
			return clz.getMethod(methodName, parameterTypes);
		} catch (SecurityException e) {
			return null;
		} catch (NoSuchMethodException e) {
			return null;
		}
	}

	/**
	 * Succeeds only when exactly one public method has the name; it is called with no arguments,
	 * so a lone one-argument method fails inside invokeMethod.
	 */
	public static Object invoke(Object instance, String methodName) {
		List<Method> methods = findMethods(instance, methodName);
		Method method = null;
		if (methods.size() == 1) {
			method = methods.get(0);
			return invokeMethod(instance, method, new Object[0]);
		} else {
			throw new InvalidArgumentException("could not invoke given method due to "
					+ "the class doesn't have such a method or have two or more methods. " + "given instance : "
					+ instance.getClass().getName() + " methodName : " + methodName);
		}
	}

	public static Object invoke(Object instance, String methodName, Class[] parameterTypes, Object... args) {
		Method method = findMethod(instance, methodName, parameterTypes);
		// parameterTypes select the overload, which is invoked with args. A method that is not found
		// reaches invokeMethod as null.
		return invokeMethod(instance, method, args);
	}

	/**
	 * Wraps each reflective failure in InvalidArgumentException with the instance and method
	 * attached; for InvocationTargetException the method's own exception is the cause's target.
	 */
	static Object invokeMethod(Object instance, Method method, Object... params) {
		if (null != instance && null != method) {
			try {
				// enforce bypassing language access modifier
				method.setAccessible(true);
				return method.invoke(instance, params);
			} catch (IllegalArgumentException e) {
				throw new InvalidArgumentException("could not invoke method which having given method name", e)
						.snapshot("instance", instance).snapshot("method", method);
			} catch (IllegalAccessException e) {
				throw new InvalidArgumentException("could not invoke method which having given method name", e)
						.snapshot("instance", instance).snapshot("method", method);
			} catch (InvocationTargetException e) {
				throw new InvalidArgumentException("could not invoke method which having given method name", e)
						.snapshot("instance", instance).snapshot("method", method);
			}
		} else {
			// Reached for a null instance or for a method that findMethod did not find.
			throw new InvalidArgumentException("instance[" + instance + "] or method[" + method + "] is null");
		}
	}
}
