package com.seldavex.common.util;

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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static helpers except implementing, genericInterfaces and genericSuperClasses, which are
 * instance methods; the only shared mutable state is kept in ThreadContext under the two keys
 * below.
 */
public class ReflectionUtils {
    private static final Logger logger = LoggerFactory.getLogger(ReflectionUtils.class);
    /**
     * ThreadContext key for the HashSet of instances already visited by describeInstance on this
     * thread; assureDescribedInstance creates it and removeDescribedInstances removes it.
     */
    static final String THREAD_CONTEXT_KEY_DESCRIBED_INSTANCES = "reflection.utils.describe.instance.described";
    /**
     * ThreadContext key for the hash code of the instance whose call created that set; only a
     * describeInstance call on an instance with the same hash code removes the set again.
     */
    static final String THREAD_CONTEXT_KEY_TRANSACTION_ID = "reflection.utils.describe.instance.transaction.id";

    /**
     * Reads a field declared directly in clz, with no superclass search, using a null receiver, so
     * it is meant for static fields. The cast to RESULT is unchecked and resultClass is not
     * consulted, so a type mismatch shows up only where the caller assigns the result. A missing
     * field, or one the caller may not access (accessibility is not changed), is printed and
     * rethrown as InvalidArgumentException.
     */
    public static <T, RESULT> RESULT getStaticField(final Class<T> clz, final Class<RESULT> resultClass,
        final String fieldName) {
        try {
            final Field field = clz.getDeclaredField(fieldName);
            return (RESULT) field.get(null);
        } catch (final NoSuchFieldException e) {
            e.printStackTrace();
            throw new InvalidArgumentException(
                "Reqested Field [" + fieldName + "] does not exists in [" + clz.getName() + "] class.", e);
        } catch (final IllegalAccessException e) {
            e.printStackTrace();
            throw new InvalidArgumentException(
                "Reqested Field [" + fieldName + "] in [" + clz.getName() + "] class is not allowed to access.", e);
        }
    }

    /**
     * Builds the setter name from the field name, e.g. "name" becomes "setName". The setter is
     * looked up among methods declared by the target's runtime class and then its superclasses,
     * and its parameter type must equal the field type. Any failure is logged at
     * debug level and ignored.
     */
    public static void setField(final Field field, final Object target, final Object value) {
        // Builds the name in place: copy the field name, drop its first character, insert its
        // upper-cased form, then prefix "set".
        final StringBuilder methodName = new StringBuilder();
        methodName.append(field.getName());
        methodName.deleteCharAt(0);
        methodName.insert(0, Character.toUpperCase(field.getName().charAt(0)));
        methodName.insert(0, "set");

        try {
            Class<?> clz = target.getClass();
            Method method = null;
            // Walks up from the runtime class because getDeclaredMethod sees only one class at a
            // time; it also matches the parameter type exactly, so setAge(Integer) is not found
            // for an int field.
            while (method == null) {
                try {
                    method = clz.getDeclaredMethod(methodName.toString(), field.getType());
                } catch (final NoSuchMethodException e) {
                    clz = clz.getSuperclass();
                    // Past the top of the hierarchy every class has failed; rethrowing sends the
                    // exception to the outer catch, where it is only logged.
                    if (clz == null) {
                        throw e;
                    }
                }
            }
            // getDeclaredMethod can return non-public methods; invoking one the caller may not
            // access throws IllegalAccessException, which is logged like any other failure.
            method.invoke(target, value);
        } catch (final Throwable e) {
            logger.debug(e.getMessage(), e);
        }
    }

    public static String describeInstance(final Object instance) {
        return describeInstance(instance, true);
    }

    public static String describeInstance(final Object instance, final ReflectionFilter reflectionFilter) {
        // A null excludes array is treated by the main overload as excluding nothing.
        return describeInstance(instance, reflectionFilter, (String[]) null);
    }

    public static String describeInstance(final Object instance, final boolean exceptNull) {
        return describeInstance(instance, exceptNull, new String[]{""});
    }

    /**
     * exceptNull is inverted into the filter's includeNull setting; the filter then reaches
     * getGetters, which reads only its confidential and transient settings.
     */
    public static String describeInstance(final Object instance, final boolean exceptNull, final String... excludes) {
        return describeInstance(instance, ReflectionFilter.create().includeNull(!exceptNull), excludes);
    }

    /**
     * Output has the form " { name:value, other:value }", where each value is written through
     * StringBuilder.append and therefore its toString. If a value's toString itself calls
     * describeInstance, that nested call shares this thread's visited set, so a reference cycle
     * ends in a "{}" or id stub instead of recursing without end.
     */
    public static String describeInstance(final Object instance, final ReflectionFilter reflectionFilter,
        final String... excludes) {
        // A null instance is answered before any ThreadContext state is created, so there is
        // nothing to clean up.
        if (instance == null) {
            return "null";
        }

        boolean revisited = false;
        try {
            // Membership uses HashSet, meaning equals and hashCode, so a distinct object that
            // equals one being described also gets the stub.
            if (describedAlready(instance)) {
                revisited = true;
                logger.debug("described already : {}", instance.getClass().getName());
                // For Identifiable objects the stub carries their id, for example "{ id : 7}".
                if (instance instanceof Identifiable) {
                    return "{ id : " + ((Identifiable) instance).id() + "}";
                }
                return "{}";
            }

            // Names in excludes are compared with the names from extractFieldName, so they must be
            // given in that derived form.
            final Set<String> excluded = new HashSet<String>();
            if (excludes != null) {
                excluded.addAll(Arrays.asList(excludes));
            }
            instance.getClass();
            final StringBuilder description = new StringBuilder();
            description.append(" { ");

            describeGetters(instance, reflectionFilter, excluded, description);

            // remove trailing comma and white space
            description.delete(description.length() - 2, description.length()).append(" }");

            return description.toString();
        } finally {
            // Runs even when a getter throws. Only the outermost call, whose hash code matches the
            // registered one, drops the set, so nested calls keep sharing it until the root
            // returns; a repeat visit leaves it alone.
            if (!revisited) {
                removeDescribedInstances(instance);
            }
        }
    }

    /**
     * Compares this instance's hash code with the one stored by assureDescribedInstance and clears
     * the visited set only on a match, normally the root object. The transaction-id entry stays in
     * ThreadContext and is overwritten when the next set is created.
     */
    private static void removeDescribedInstances(final Object instance) {
        final int currentTransacitonId = instance.hashCode();
        final Integer registeredTransactionId = (Integer) ThreadContext
            .get(ReflectionUtils.THREAD_CONTEXT_KEY_TRANSACTION_ID);
        if (currentTransacitonId == registeredTransactionId) {
            // clean up when called by root transaction
            ThreadContext.remove(ReflectionUtils.THREAD_CONTEXT_KEY_DESCRIBED_INSTANCES);
        }
    }

    /**
     * Getters come from getGetters with the caller's filter and are invoked with no arguments. A
     * getter that throws or cannot be accessed, such as a private one, is logged at debug level
     * and left out, so the text lists only the properties read successfully.
     */
    private static void describeGetters(final Object instance, final ReflectionFilter reflectionFilter,
        final Set<String> excluded, final StringBuilder description) {
        final Class<? extends Object> clz = instance.getClass();
        final List<Method> getters = getGetters(clz, reflectionFilter);
        for (final Method method : getters) {
            try {
                final String fieldName = extractFieldName(method);

                if (excluded.contains(fieldName)) {
                    continue;
                }
                final Object returned = method.invoke(instance, (Object[]) null);
                description.append(fieldName).append(":").append(returned).append(", ");
            } catch (final Throwable e) {
                logger.debug("Instance Describing Failure :: {} method : {}", clz.getName(), method.getName(), e);
            }
        }
    }

    /**
     * Checks and registers in one step: the first visit adds the instance and returns false, and
     * every later visit while the set exists returns true.
     */
    private static boolean describedAlready(final Object instance) {
        final HashSet<Object> described = assureDescribedInstance(instance);
        final boolean describedAlready = described.contains(instance);
        if (!describedAlready) {
            described.add(instance);
        }
        return describedAlready;
    }

    /**
     * Lazily creates this thread's visited set; the call that creates it also records its
     * instance's hash code as the transaction id, which marks that call as the root for cleanup.
     */
    private static HashSet<Object> assureDescribedInstance(final Object instance) {
        HashSet<Object> described = (HashSet<Object>) ThreadContext
            .get(ReflectionUtils.THREAD_CONTEXT_KEY_DESCRIBED_INSTANCES);
        if (described == null) {
            described = new HashSet<Object>();
            ThreadContext.put(ReflectionUtils.THREAD_CONTEXT_KEY_DESCRIBED_INSTANCES, described);
            ThreadContext.put(ReflectionUtils.THREAD_CONTEXT_KEY_TRANSACTION_ID, instance.hashCode());
        }
        return described;
    }

    /**
     * Same as toMap, but values whose runtime class is not Serializable are dropped.
     */
    public static Map toSerializableMap(final Object instance) {
        return toMap(instance, true, true);
    }

    public static Map toMap(final Object instance) {
        return toMap(instance, true, false);
    }

    /**
     * Builds a HashMap from property name, as derived by extractFieldName, to getter result, so
     * iteration order is undefined. A null instance yields an empty map.
     */
    public static Map toMap(final Object instance, final boolean exceptNull, final boolean serializableOnly) {
        final Map result = new HashMap();
        if (instance == null) {
            return result;
        }

        final List<Method> getters = ReflectionUtils.getGetters(instance);
        for (final Method method : getters) {
            try {
                // getGetters already drops methods with parameters; this repeats the guard before
                // invoking.
                if (method.getGenericParameterTypes().length > 0 || method.getParameterTypes().length > 0) {
                    continue;
                }
                final Object returned = method.invoke(instance, (Object[]) null);
                // Serializability is judged on the returned object's runtime class, so a getter
                // declared to return Object that yields a String still passes.
                if (serializableOnly && (returned != null) && !Serializable.class
                    .isAssignableFrom(returned.getClass())
                    && !returned.getClass().isPrimitive()) {
                    logger.debug("skipping non serializable object. returned type : {}",
                        returned.getClass().getName());
                    continue;
                }
                // With exceptNull false, nulls are stored, which HashMap accepts as values.
                if (returned == null && exceptNull) {
                    continue;
                }

                final String key = extractFieldName(method);
                result.put(key, returned);
            } catch (final Throwable e) {
                // Unlike describeInstance, failures here are logged at error level; the property
                // is left out and the loop continues.
                logger.error("Instance Describing Failure :: {}  method : {}", instance.getClass().getName(),
                    method.getName(), e);
            }
        }

        return result;
    }

    /**
     * Requires a no-argument constructor reachable by Class.newInstance. Each key's string form
     * names the property and its value is looked up by the key itself. Keys without
     * a public "set" method are skipped silently by setValue. Reflection errors are logged with
     * the key and value, then rethrown.
     */
    public static <OBJ> OBJ fromMap(final Map<?, ?> map, final Class<OBJ> clz)
        throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
        // Failures from instantiate are already wrapped in InvalidArgumentException and are not
        // caught by the handlers below.
        final OBJ instance = instantiate(clz);
        final Set<?> keySet = map.keySet();
        for (final Object object : keySet) {
            final String key = object.toString();
            final Object value = map.get(object);
            try {
                // setValue takes the first public method named "set" plus the key, regardless of
                // its parameter list, so with overloaded setters the choice follows the
                // unspecified getMethods order.
                setValue(instance, key, value);
            } catch (final IllegalArgumentException e) {
                logger.debug("key : " + key + " value : " + value + " Class : " + clz.getName());
                throw e;
            } catch (final IllegalAccessException e) {
                logger.debug("key : " + key + " value : " + value + " Class : " + clz.getName());
                throw e;
            } catch (final InvocationTargetException e) {
                logger.debug("key : " + key + " value : " + value + " Class : " + clz.getName());
                throw e;
            }
        }
        return instance;
    }

    public static <T> List<Method> getGettersHavingField(final T instance) {
        return getGettersHavingField(instance.getClass());
    }

    public static <T> List<Method> getGettersHavingField(final T instance, final boolean includeConfidential) {
        return getGettersHavingField(instance.getClass(), ReflectionFilter.create().includeConfidential(includeConfidential));
    }

    public static <T> List<Method> getGettersHavingField(final T instance, final boolean includeConfidential,
        final boolean includeGetterWithoutField) {

        return getGettersHavingField(instance.getClass(),
            ReflectionFilter.create().includeConfidential(includeConfidential).includeGetterOnly(includeGetterWithoutField));
    }

    public static <T> List<Method> getGettersHavingField(final Class<T> clz) {
        return getGettersHavingField(clz, ReflectionFilter.create());
    }

    /**
     * Pairs each getter with the non-static field whose name extractFieldName derives from it, for
     * example getName with field "name", and drops getters that have no such field. Fields and
     * getters are filtered by the same condition, so a getter whose field was filtered out is also
     * dropped. A null condition means ReflectionFilter.create().
     */
    public static <T> List<Property<Method, Field>> getGetterPairs(final Class<T> clz,
        ReflectionFilter condition) {
        if (condition == null) {
            condition = ReflectionFilter.create();
        }
        final List<Property<Method, Field>> result = new ArrayList<Property<Method, Field>>();

        final List<Field> fields = ReflectionUtils.getFields(clz, condition);
        final List<Method> getters = ReflectionUtils.getGetters(clz, condition);

        // When a subclass and an ancestor declare the same field name, the ancestor's field comes
        // later in the list from getFields, so its put wins.
        final Map<String, Field> fieldMap = new HashMap<String, Field>();
        for (int i = 0; i < fields.size(); i++) {
            final Field field = fields.get(i);
            field.getModifiers();
            if (!Modifier.isStatic(field.getModifiers())) {
                fieldMap.put(field.getName(), field);
            }
        }
        // scanMethods keeps an overridden getter and its override as separate Method objects, so
        // one property can yield more than one pair.
        for (final Method method : getters) {
            final String fieldName = extractFieldName(method);
            final Field field = fieldMap.get(fieldName);
            if (field != null) {
                result.add(Property.of(method, field));
            }
        }

        return result;
    }

    /**
     * Same name matching as getGetterPairs but returns only the getters; a null condition means
     * ReflectionFilter.create().
     */
    public static <T> List<Method> getGettersHavingField(final Class<T> clz, ReflectionFilter condition) {
        if (condition == null) {
            condition = ReflectionFilter.create();
        }
        final List<Method> result = new ArrayList<Method>();

        final List<Field> fields = ReflectionUtils.getFields(clz, condition);
        final List<Method> getters = ReflectionUtils.getGetters(clz, condition);

        final Map<String, Field> fieldMap = new HashMap<String, Field>();
        for (int i = 0; i < fields.size(); i++) {
            final Field field = fields.get(i);
            field.getModifiers();
            if (!Modifier.isStatic(field.getModifiers())) {
                fieldMap.put(field.getName(), field);
            }
        }
        for (final Method method : getters) {
            final String fieldName = extractFieldName(method);
            if (fieldMap.containsKey(fieldName)) {
                result.add(method);
            }
        }

        return result;
    }

    /**
     * Strips two characters when the name starts with "is" and three otherwise, then hands the
     * rest to Notations for camel casing: getUserName passes "UserName" and isActive passes
     * "Active". Every name that starts with "is" is cut after two characters, so a method named
     * "issue" passes "sue".
     */
    private static String extractFieldName(final Method method) {
        // starting with is or get, this should be 2 or 3
        return Notations.detect(method.getName().substring(method.getName().startsWith("is") ? 2 : 3)).toCamelCase();
    }

    /**
     * Names follow getGetters on the runtime class with its default filter, so private getters are
     * included too.
     */
    public static <T> List<String> getGetterNames(final T object) {
        final List<Method> getters = ReflectionUtils.getGetters(object);
        final List<String> getterNames = new ArrayList<String>();

        for (final Method method : getters) {
            getterNames.add(extractFieldName(method));
        }

        return getterNames;
    }

    /**
     * Instance method, so it needs a ReflectionUtils object. It returns only the interfaces clz
     * declares directly, not those of its superclasses.
     */
    public List<Class<?>> implementing(final Class<?> clz) {
        final Class<?>[] interfaces = clz.getInterfaces();

        return Plural.asList(interfaces);
    }

    /**
     * Like implementing, but keeps type arguments, for example Comparable<String> rather than
     * Comparable.
     */
    public List<Type> genericInterfaces(final Class<?> clz) {
        final Type[] generics = clz.getGenericInterfaces();

        return Plural.asList(generics);
    }

    /**
     * Direct superclass with its type arguments; Java returns null here for Object, interfaces and
     * primitive types.
     */
    public Type genericSuperClasses(final Class<?> clz) {
        final Type genericSuperclass = clz.getGenericSuperclass();
        return genericSuperclass;
    }

    @SuppressWarnings("unchecked")
    private static <T> List<Field> getFields(final Class<T> clz, final ReflectionFilter condition) {
        final Set<Field> declaredFields = scanFields(clz);
        if ((declaredFields == null) || (declaredFields.size() == 0)) {
            return new ArrayList<Field>();
        }

        final List<Field> result = new ArrayList<Field>();
        for (final Field field : declaredFields) {

            if ((!condition.includeConfidential() && isConfidentialField(clz, field))
                || (!condition.includeTransientProperty() && isTransientField(clz, field))) {
                continue;
            }
            result.add(field);
        }

        final Class<? super T> superclass = clz.getSuperclass();
        if (!Object.class.equals(superclass)) {
            final List<Field> superclassFields = getFields(superclass, condition);
            result.addAll(superclassFields);
        }

        return result;
    }

    /**
     * Declared fields of clz and, recursively, of each superclass until Object, which is not
     * scanned. Private and static fields are included, since getDeclaredFields returns fields of
     * every visibility.
     */
    public static <T> Set<Field> scanFields(final Class<T> clz) {
        final Class<? super T> superclass = clz.getSuperclass();
        final Set<Field> fields = Plural.asSet(clz.getDeclaredFields());
        if (!Object.class.equals(superclass)) {
            fields.addAll(scanFields(superclass));
        }
        return fields;
    }

    public static List<Method> getGetters(final Object instance) {
        final Class<? extends Object> clz = instance.getClass();
        return getGetters(clz);
    }

    public static List<Method> getGetters(final Class<?> clz) {
        return getGetters(clz, ReflectionFilter.create().includeNull(false));
    }

    public static List<Method> getGetters(final Class<?> clz, final boolean includeNull) {
        return getGetters(clz, ReflectionFilter.create().includeNull(includeNull));
    }

    /**
     * Keeps methods from scanMethods that are declared below Object, take no parameters, are not
     * static and start with "get" or "is". Neither visibility nor return type is checked, so
     * private getters and void isX() methods pass. It then drops confidential or transient ones
     * unless the condition includes them; these are the only two filter settings read here.
     */
    public static List<Method> getGetters(final Class<?> clz, final ReflectionFilter condition) {
        final List<Method> result = new ArrayList<Method>();
        final Set<Method> declaredMethods = scanMethods(clz);

        for (final Method method : declaredMethods) {
            final Class<?>[] paramTypes = method.getParameterTypes();

            if (Object.class.equals(method.getDeclaringClass())) {
                continue;
            }
            if ((paramTypes != null) && (paramTypes.length > 0)) {
                continue;
            }
            if (Modifier.isStatic(method.getModifiers())) {
                continue;
            }
            if (!method.getName().startsWith("get") && !method.getName().startsWith("is")) {
                continue;
            }

            // The check falls back to the same-named field, so Confidential on a field also hides
            // its getter.
            final boolean isConfidential = isConfidentialMethod(clz, method);
            if (!condition.includeConfidential() && isConfidential) {
                continue;
            }

            final boolean isTransient = isTransientMethod(clz, method);
            if (!condition.includeTransientProperty() && isTransient) {
                continue;
            }

            result.add(method);
        }
        return result;
    }

    /**
     * Declared methods of clz and, recursively, of every superclass below Object, including
     * methods of every visibility.
     */
    public static <T> Set<Method> scanMethods(final Class<T> clz) {
        final Class<? super T> superclass = clz.getSuperclass();
        final Set<Method> methods = Plural.asSet(clz.getDeclaredMethods());

        if (!Object.class.equals(superclass)) {
            methods.addAll(scanMethods(superclass));
        }

        return methods;
    }

    /**
     * Only the field's own annotation counts; clz is not consulted.
     */
    private static boolean isTransientField(final Class<?> clz, final Field field) {
        TransientProperty transientProperty = field.getAnnotation(TransientProperty.class);
        return transientProperty != null;

    }

    /**
     * A TransientProperty annotation on the getter decides first. Otherwise the field found by
     * findCorrespondingField is checked, and a missing field means not transient.
     */
    private static boolean isTransientMethod(final Class<?> clz, final Method method) {
        TransientProperty transientProperty = method.getAnnotation(TransientProperty.class);

        if (transientProperty == null) {
            try {
                final Field field = findCorrespondingField(clz, method);
                if (field == null) {
                    return false;
                }
                transientProperty = field.getAnnotation(TransientProperty.class);
            } catch (final NoSuchFieldException e) {
            }
        }

        return transientProperty != null;
    }

    /**
     * Looks only at clz's own declared fields, so a field inherited from a superclass is reported
     * as not confidential.
     */
    public static boolean isConfidentialField(final Class<?> clz, final String fieldName) {
        try {
            final Field field = clz.getDeclaredField(fieldName);
            return isConfidentialField(clz, field);
        } catch (final NoSuchFieldException e) {
            return false;
        }
    }

    public static boolean isConfidentialField(final Class<?> clz, final Field field) {
        final Confidential confidential = field.getAnnotation(Confidential.class);
        return confidential != null;
    }

    /**
     * Same two-step lookup as isTransientMethod: the annotation on the method, otherwise on the
     * same-named field found up the hierarchy; no such field means false.
     */
    public static boolean isConfidentialMethod(final Class<?> clz, final Method method) {
        Confidential confidential = method.getAnnotation(Confidential.class);

        if (confidential == null) {
            try {
                final Field field = findCorrespondingField(clz, method);
                if (field == null) {
                    return false;
                }
                confidential = field.getAnnotation(Confidential.class);
            } catch (final NoSuchFieldException e) {

            }
        }

        return confidential != null;
    }

    /**
     * Searches clz and then each superclass, Object included, for a declared field with the name
     * extractFieldName derives from the method. It throws NoSuchFieldException once the top of the
     * hierarchy is passed.
     */
    private static Field findCorrespondingField(final Class<?> clz, final Method method)
        throws NoSuchFieldException {
        final String fieldName = extractFieldName(method);
        Class<?> current = clz;
        while (true) {
            try {
                return current.getDeclaredField(fieldName);
            } catch (final NoSuchFieldException e) {
                current = current.getSuperclass();
                if (current == null) {
                    throw e;
                }
            }
        }
    }

    /**
     * Every public method, inherited ones included, whose name starts with "set", whatever its
     * parameters.
     */
    public static List<Method> getSetters(final Class<?> clz) {
        final List<Method> result = new ArrayList<Method>();
        final Method[] methods = clz.getMethods();
        for (int i = 0; i < methods.length; i++) {
            final Method method = methods[i];
            if (method.getName().startsWith("set")) {
                result.add(method);
            }
        }
        return result;
    }

    /**
     * Searches only clz's own declared methods with exactly these parameter types, using the name
     * "set" plus the Pascal-case form that Notations gives fieldName. A missing method throws
     * NoSuchMethodException instead of returning null.
     */
    public static Method findSetter(final Class<?> clz, final String fieldName, final Class<?>... parameterTypes)
        throws NoSuchMethodException {
        final Method declaredMethod = clz.getDeclaredMethod("set" + Notations.detect(fieldName).toPascalCase(),
            parameterTypes);
        return declaredMethod;
    }

    /**
     * Upper-cases only the first character, so "name" becomes "setName", and returns the first
     * public method with that name whatever its parameters, or null if there is none.
     */
    public static Method getSetter(final Class<?> clz, final String fieldName) {
        final String methodName = "set" + assureFirstCharUpperCase(fieldName);
        return getMethod(clz, methodName);

    }

    /**
     * Calls a fluent-style method named exactly fieldName, not "set" plus the name, that takes one
     * parameter whose type equals the value's runtime class, and returns what that method returns.
     * If no method matches, it logs at debug level and returns null. A null value fails with
     * NullPointerException at value.getClass().
     */
    public static Object setFluentApiValue(final Object instance, final String fieldName, final Object value)
        throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        final Method setter = getFluentApiSetter(instance.getClass(), fieldName, value);

        if (setter == null) {
            logger.debug("instance : {}, setter : {}, fieldName : {}, value : {}", instance, setter, fieldName,
                value);
            return null;
        }

        return setter.invoke(instance, value);
    }

    public static Method getFluentApiSetter(final Class<?> clz, final String fieldName, final Object value) {
        return getParameterMatchedMethod(clz, fieldName, value.getClass());
    }

    /**
     * Uses exact class equality: a String value matches name(String), but an ArrayList does not
     * match name(List) and an Integer does not match name(int).
     */
    private static Method getParameterMatchedMethod(final Class<?> clz, final String fieldName,
        final Class<?> valueClass) {
        final Method[] methods = clz.getMethods();
        for (int i = 0; i < methods.length; i++) {
            final Method method = methods[i];
            if (method.getName().equals(fieldName)) {
                final Class<?>[] parameterTypes = method.getParameterTypes();
                if ((parameterTypes == null) || (parameterTypes.length != 1)) {
                    // there should be one and only one parameter
                    continue;
                }

                if (parameterTypes[0].equals(valueClass)) {
                    return method;
                }
            }
        }
        return null;
    }

    /**
     * Returns the setter's own return value, which is null for a void setter, or null when no
     * public setter exists, so the result cannot tell these two cases apart.
     */
    public static Object setValue(final Object instance, final String fieldName, final Object value)
        throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        final Method setter = getSetter(instance.getClass(), fieldName);

        if (setter == null) {
            return null;
        }

        return setter.invoke(instance, value);
    }

    public static Method getGetter(final Class<?> clz, final String fieldName) {
        final String methodName = "get" + assureFirstCharUpperCase(fieldName);
        return getMethod(clz, methodName);
    }

    /**
     * Tries "get" plus the name first, then "is" plus the name, both through getMethod, so only
     * public methods count. When neither exists, the failure is reported through Tracer with the
     * instance and field name attached.
     */
    public static Object getValue(final Object instance, final String fieldName)
        throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Method getter = getGetter(instance.getClass(), fieldName);
        if (getter == null) {
            // a boolean property's getter starts with "is"
            getter = getMethod(instance.getClass(), "is" + assureFirstCharUpperCase(fieldName));
        }

        if (getter == null) {
            Tracer.create().snapshots("instance", instance, "field-name", fieldName)
                .message("Could not find getter with given fieldName").fire(new InvalidArgumentException());
        }

        return getter.invoke(instance, (Object[]) null);
    }

    /**
     * Only the first character changes, so "userName" becomes "UserName"; an empty name makes
     * charAt throw StringIndexOutOfBoundsException.
     */
    private static String assureFirstCharUpperCase(final String fieldName) {
        return Character.toUpperCase(fieldName.charAt(0)) + fieldName.substring(1);
    }

    /**
     * Linear search over public methods, inherited ones included. The first name match is returned
     * without regard to parameters, and getMethods order is unspecified, so overloads give an
     * arbitrary pick.
     */
    public static Method getMethod(final Class<?> clz, final String name) {
        final Method[] methods = clz.getMethods();
        for (int i = 0; i < methods.length; i++) {
            final Method method = methods[i];
            if (method.getName().equals(name)) {
                return method;
            }
        }
        return null;
    }

    public static Method getCorrespondingSetter(final Class<?> clz, final Method getter) {
        return getCorrespondingSetter(clz, getter.getName());
    }

    /**
     * isActive becomes setActive and getName becomes setName; a name with neither prefix is looked
     * up unchanged.
     */
    public static Method getCorrespondingSetter(final Class<?> clz, final String name) {
        final String setter = name.startsWith("is") ? "set" + name.substring(2) : name.replaceFirst("^get", "set");
        return getMethod(clz, setter);
    }

    /**
     * Copies one property through public "get" plus name and "set" plus name methods; "is" getters
     * are not tried. A missing getter or setter leaves a null that fails inside the try, and that
     * failure is swallowed like any other.
     */
    public static void copyField(final Object from, final Object to, final String fieldName) {
        final Method getter = getGetter(from.getClass(), fieldName);
        final Method setter = getSetter(to.getClass(), fieldName);
        try {
            final Object value = getter.invoke(from);
            setter.invoke(to, value);
        } catch (final Throwable e) {

        }

    }

    /**
     * Copies every source value, empty or not, and overwrites non-empty destination values.
     */
    public static void copy(final Object from, final Object to) {
        copy(from, to, false, true);
    }

    public static void copy(final Object from, final Object to, final boolean ignoreEmptySource) {
        copy(from, to, ignoreEmptySource, true);
    }

    public static void copy(final Object from, final Object to, final boolean ignoreEmptySource,
        final boolean overwriteNotNullDestValue) {
        // The single ignoreEmptySource flag governs both collection and non-collection sources.
        copy(from, to, ignoreEmptySource, ignoreEmptySource, overwriteNotNullDestValue);
    }

    /**
     * Pairs each source getter, taken from getGetters on the source class and including private
     * ones, with a public setter on the destination class through getCorrespondingSetter. Getters
     * without a setter are skipped. Any exception on a property is swallowed and the next property
     * is tried.
     */
    public static void copy(final Object from, final Object to, final boolean ignoreEmptySource,
        final boolean ignoreEmptyCollectionSource, final boolean overwriteNotEmptyDestValue) {
        if ((from == null) || (to == null)) {
            return;
        }

        final List<Method> getters = getGetters(from.getClass());
        for (final Method getter : getters) {
            final Method setter = ReflectionUtils.getCorrespondingSetter(to.getClass(), getter);

            if (setter == null) {
                continue;
            }
            try {
                final Object sourceValue = getter.invoke(from, (Object[]) null);
                // Is.empty decides emptiness, and the flag that applies depends on whether the
                // value is a Collection; for example, an empty list with
                // ignoreEmptyCollectionSource false is still copied.
                if (Is.empty(sourceValue)
                    && (sourceValue instanceof Collection ? ignoreEmptyCollectionSource : ignoreEmptySource)) {
                    continue;
                }

                if (!overwriteNotEmptyDestValue) {
                    ReflectionUtils.getGetter(to.getClass(), getter.getName().substring(3));
                    // Reads the destination through getValue with the getter's name minus its
                    // prefix (getName gives "Name"), which tries "get" then "is"; a failed read
                    // yields null.
                    final Object destinationValue = getGetterValue(to, getter.getName().substring(getter.getName().startsWith("is") ? 2 : 3));
                    if (Is.notEmpty(destinationValue)) {
                        continue;
                    }
                }

                setter.invoke(to, sourceValue);
            } catch (final Throwable e) {
            }
        }
    }

    /**
     * Turns any failure, including a missing getter, into null.
     */
    private static Object getGetterValue(final Object instance, final String fieldName) {
        try {
            return getValue(instance, fieldName);
        } catch (final Throwable e) {
            return null;
        }
    }

    /**
     * Like copy, but the only source values skipped are null ones; empty strings and empty
     * collections are still copied.
     */
    public static void copyIgnoreNull(final Object from, final Object to) {
        if ((from == null) || (to == null)) {
            return;
        }

        final List<Method> getters = getGetters(from.getClass());
        for (final Method getter : getters) {
            final Method setter = ReflectionUtils.getCorrespondingSetter(to.getClass(), getter);

            if (setter == null) {
                continue;
            }
            try {
                final Object val = getter.invoke(from, (Object[]) null);
                if (val == null) {
                    continue;
                }
                setter.invoke(to, val);
            } catch (final Throwable e) {
            }
        }
    }

    /**
     * Class.forName loads and initialises the class through this class's loader. Only
     * ClassNotFoundException is handled here; errors from instantiate(Class) pass through already
     * wrapped.
     */
    public static <T> T instantiate(final String className) {
        try {
            @SuppressWarnings("unchecked")
            final Class<T> clz = (Class<T>) Class.forName(className);
            return instantiate(clz);
        } catch (final ClassNotFoundException e) {
            logger.warn("exception occurred", e);
            throw Tracer.of(e).snapshot("class-name", className)
                .message("Could not find class with provided className").error(new InvalidArgumentException());
        }

    }

    /**
     * Class.newInstance needs an accessible no-argument constructor. Any Throwable, including one
     * thrown by the constructor, is logged and rethrown as the InvalidArgumentException built by
     * Tracer.
     */
    public static <T> T instantiate(final Class<T> clz) {
        try {
            final T result = clz.newInstance();
            return result;
        } catch (final Throwable e) {
            logger.warn("exception occurred", e);
            throw Tracer.of(e).snapshot("class-name", NullSafe.of(clz).value("name"))
                .message("Could not instantiate class with provided className")
                .error(new InvalidArgumentException());
        }

    }

    /**
     * Chooses the constructor with getConstructor, using each argument's exact runtime class. Only
     * public constructors are found, and a primitive or supertype parameter does not match, so
     * Foo(int) is not found for an Integer argument. A null argument fails inside transform.
     */
    public static <T> T instantiate(final Class<T> clz, final Object... constructorArgs) {
        try {
            if (clz == null) {
                // The exception thrown for a null class is caught by the catch below and rethrown
                // from there as InvalidArgumentException.
                throw Tracer.create().snapshot("class", clz)
                    .message("Could not instantiate without class instance")
                    .error(new EssentialInfoOmittedException());
            }

            final Constructor<T> constructor = clz.getConstructor(Plural.<Class<?>> convertArray(
                new Transformer<Object, Class<?>>() {
                    @Override
                    public Class<?> transform(final Object o) {
                        return o.getClass();
                    }
                }, new Class[constructorArgs.length], constructorArgs));
            final T result = constructor.newInstance(constructorArgs);
            return result;
        } catch (final Throwable e) {
            logger.warn("exception occurred", e);
            throw Tracer.of(e).snapshot("class-name", NullSafe.of(clz).value("name"))
                .message("Could not instantiate class with provided className")
                .error(new InvalidArgumentException());
        }

    }

    public static boolean hasMethod(final Object instance, final String methodName, final Class returningType) {
        return hasMethod(instance.getClass(), methodName, returningType);
    }

    @SuppressWarnings("rawtypes")
    public static boolean hasMethod(final Class clz, final String methodName, final Class returningType) {
        final List<Method> methods = findMethods(clz, methodName);
        for (final Method method : methods) {
            final boolean equalReturnType = method.getReturnType().equals(returningType);
            if (equalReturnType) {
                return true;
            }
        }
        return false;
    }

    public static List<Method> findMethods(final Object instance, final String methodName) {
        return findMethods(instance.getClass(), methodName);
    }

    @SuppressWarnings("rawtypes")
    public static List<Method> findMethods(final Class clz, final String methodName) {
        final List<Method> result = new ArrayList<Method>();
        final Method[] methods = clz.getMethods();
        for (int i = 0; i < methods.length; i++) {
            final Method method = methods[i];
            if (method.getName().equals(methodName)) {
                result.add(method);
            }
        }
        return result;
    }

    public static Method findMethod(final Object instance, final String methodName, final Class... parameterTypes) {
        return findMethod(instance.getClass(), methodName, parameterTypes);
    }

    @SuppressWarnings("rawtypes")
    public static Method findMethod(final Class clz, final String methodName, final Class... parameterTypes) {
        try {
            return clz.getMethod(methodName, parameterTypes);
        } catch (final SecurityException e) {
            return null;
        } catch (final NoSuchMethodException e) {
            return null;
        }
    }

    /**
     * Works only when exactly one public method has this name; zero or several matches throw
     * InvalidArgumentException. The method is called with no arguments, so a match that needs
     * parameters fails in invokeMethod.
     */
    public static Object invoke(final Object instance, final String methodName) {
        final List<Method> methods = ReflectionUtils.findMethods(instance, methodName);
        Method method = null;
        if (methods.size() == 1) {
            method = methods.get(0);
            return invokeMethod(instance, method);
        }

        throw new InvalidArgumentException(
            "could not invoke given method due to the class doesn't have such a method or have two or more methods. given instance : "
                + instance.getClass().getName() + " methodName : " + methodName);
    }

    /**
     * findMethod returns null when nothing matches, and that null then reaches the Any.isNull
     * check at the start of invokeMethod.
     */
    public static Object invoke(final Object instance, final String methodName, final Class[] parameterTypes,
        final Object... args) {
        final Method method = findMethod(instance, methodName, parameterTypes);
        return invokeMethod(instance, method, args);
    }

    /**
     * Invokes with the given arguments; arguments that do not fit the method's parameters fail with
     * IllegalArgumentException. Each reflection error is rethrown as InvalidArgumentException with
     * the instance and method attached.
     */
    private static Object invokeMethod(final Object instance, final Method method, final Object... params) {
        if (Any.isNull(instance, method)) {
            throw new InvalidArgumentException("instance[" + instance + "] or method[" + method + "] is null");
        }
        try {
            return method.invoke(instance, params);
        } catch (final IllegalArgumentException e) {
            throw new InvalidArgumentException("could not invoke method which having given method name", e)
                .snapshot("instance", instance).snapshot("method", method);
        } catch (final IllegalAccessException e) {
            throw new InvalidArgumentException("could not invoke method which having given method name", e)
                .snapshot("instance", instance).snapshot("method", method);
        } catch (final InvocationTargetException e) {
            throw new InvalidArgumentException("could not invoke method which having given method name", e)
                .snapshot("instance", instance).snapshot("method", method);
        }

    }

}
