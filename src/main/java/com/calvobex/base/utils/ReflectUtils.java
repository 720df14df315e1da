/*
 * Reflection helpers for reading and writing fields, calling declared methods and collecting
 * interfaces. Failures surface mostly as IllegalArgumentException, NoSuchFieldError or
 * NoSuchMethodError. There are two field-lookup paths. getAccessibleField walks declared fields up
 * to, but not including, Object. getCachedField, used by the getFieldValue, getStaticFieldValue
 * and set methods, also searches public interface fields and records results in the shared
 * fieldCache. ReflectWrapper chains these calls by wrapping each field value or method result, so
 * the next lookup can start from it.
 */
package com.calvobex.base.utils;

import android.text.TextUtils;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * 反射工具
 */
@SuppressWarnings("All")
public class ReflectUtils {

    /**
     * Covers the PUBLIC (1), PRIVATE (2) and PROTECTED (4) bits of java.lang.reflect.Modifier.
     */
    private static final int ACCESS_MODIFIER_MASK = 7;

    /**
     * Shared across threads. Each get and put locks the map itself, but the search in between runs
     * unlocked, so two threads may look up the same field and both store it.
     */
    private static Map<String, Field> fieldCache = new HashMap<String, Field>();

    /**
     * Holds one target object. The constructor is private, so instances come only from
     * ReflectUtils.wrap.
     */
    public static class ReflectWrapper<T> {

        private Object target = null;

        private ReflectWrapper(Object target) {
            this.target = target;
        }

        /**
         * An unchecked cast: a wrong T shows up as a ClassCastException where the caller uses the
         * result.
         */
        public T get2() {
            return (T) target;
        }

        public T castTo(Class clazz) {
            return (T) this.target;
        }

        /**
         * Searches the target's runtime class and its superclasses. A null field value is wrapped
         * as it is, and any further call on that wrapper throws NullPointerException from
         * target.getClass().
         */
        public ReflectWrapper getFieldWrapped(String fieldName) throws Throwable {
            Field field = getAccessibleField(target.getClass(), fieldName);
            Object fieldValue = field.get(target);
            return ReflectUtils.wrap(fieldValue);
        }

        /**
         * Parameter types are taken from the arguments' runtime classes. Passing 5 therefore looks
         * for an Integer parameter, not int, and only methods declared directly on the target's
         * class are found. A void method returns a wrapper around null.
         */
        public ReflectWrapper invokeMethod(String methodName, final Object... params) throws Throwable {
            final Class<?>[] paramTypes = new Class[params.length];
            for (int i = 0; i < params.length; ++i) {
                paramTypes[i] = params[i] == null ? null : params[i].getClass();
            }
            Method method = getAccessibleMethod(target.getClass(), methodName, paramTypes);
            Object result = method.invoke(target, params);
            return ReflectUtils.wrap(result);
        }

        /**
         * Uses the same superclass-walking lookup as getFieldWrapped, and makes the field
         * accessible before setting it.
         */
        public void setField(String fieldName, Object value) throws Throwable {
            Field field = getAccessibleField(target.getClass(), fieldName);
            field.set(target, value);
        }
    }

    /**
     * A null loader means the system class loader.
     */
    public static Class loadClass2(String className, ClassLoader cl) throws ClassNotFoundException {
        if (cl == null) {
            cl = ClassLoader.getSystemClassLoader();
        }
        return cl.loadClass(className);
    }

    /**
     * Nothing is cached here; the field is looked up and made accessible on every call. A missing
     * field becomes a NoSuchFieldError whose message is "className#fieldName".
     */
    public static Field getAccessibleField(Class clazz, String fieldName) throws Throwable {
        String key = clazz.getName() + "#" + fieldName;
        try {
            Field field = findDeclaredField(clazz, fieldName);
            field.setAccessible(true);
            return field;
        }catch (NoSuchFieldException e){
            throw new NoSuchFieldError(key);
        }
    }

    /**
     * Tries clazz first, then each superclass in turn.
     */
    private static Field findDeclaredField(Class clazz, String fieldName)
            throws NoSuchFieldException {
        try {
            return clazz.getDeclaredField(fieldName);
        } catch (NoSuchFieldException e) {
            Class superClass = clazz.getSuperclass();
            // Object is never searched, so fields declared there are not found.
            while (superClass != null && !superClass.equals(Object.class)) {
                try {
                    return superClass.getDeclaredField(fieldName);
                } catch (NoSuchFieldException ignore) {

                }
                superClass = superClass.getSuperclass();
            }
            // Rethrows the exception from the first class, not from the last superclass tried.
            throw e;
        }
    }

    /**
     * Finds only a method declared on clazz itself with exactly these parameter types; no
     * superclass, boxing or widening match is tried. A miss throws NoSuchMethodError with a key
     * such as "java.util.ArrayList#add(java.lang.Object)#exact".
     */
    public static Method getAccessibleMethod(Class clazz, String methodName, Class... paramsTypes) throws Throwable {
        String key = clazz.getName() + "#" + methodName + buildParamString(paramsTypes) + "#exact";
        try {
            Method method = clazz.getDeclaredMethod(methodName, paramsTypes);
            method.setAccessible(true);
            return method;
        }catch (NoSuchMethodException e){
            throw new NoSuchMethodError(key);
        }
    }


    /**
     * Returns interfaces in the order they are first met, without duplicates. This includes
     * superinterfaces and the interfaces of every superclass. A null class gives null rather than
     * an empty list.
     */
    public static List<Class<? extends Object>> getAllInterfaces(Class<? extends Object> cls) {
        if (cls == null) {
            return null;
        }
        LinkedHashSet interfacesFound = new LinkedHashSet();
        collectInterfaces(cls, interfacesFound);
        return new ArrayList(interfacesFound);
    }

    /**
     * Recursion happens only when add reports a new interface, so a diamond of shared
     * superinterfaces is walked once.
     */
    private static void collectInterfaces(Class<? extends Object> cls, HashSet<Class<? extends Object>> interfacesFound) {
        while (cls != null) {
            Class[] interfaces = cls.getInterfaces();
            for (Class i : interfaces) {
                if (interfacesFound.add(i)) {
                    collectInterfaces(i, interfacesFound);
                }
            }
            cls = cls.getSuperclass();
        }
    }

    /**
     * 获取字段Field对象
     *
     * @param cls       目标对象的类
     * @param fieldName 目标字段名称
     * @param forceAccess 是否强制授权访问
     *                    true：字段为非public时依旧强制授权访问
     *                    false：字段为非public不再授权访问
     * @return Field
     */
    public static Field findField(Class<?> cls, String fieldName, boolean forceAccess) {
        // Only fields declared on cls itself are searched, not its superclasses. A missing field
        // returns null. A null class or an empty name throws IllegalArgumentException before any
        // lookup.
        checkArgument(cls != null, "The class must not be null");
        checkArgument(!TextUtils.isEmpty(fieldName), "The field name must not be blank/empty");

        try {
            Field field = cls.getDeclaredField(fieldName);
            if(!isAccessibleMember(field)) {
                if(forceAccess) {
                    field.setAccessible(true);
                } else {
                    field = null;
                }
            }
            return field;
        }
        catch (NoSuchFieldException e) { // NOPMD
            // ignore
        }

        return null;
    }

    /**
     * Returns null for a null class or an empty name. On a cache hit, the field is made accessible
     * only when forceAccess asks for it. Otherwise the method walks the class chain and then the
     * interfaces.
     */
    private static Field getCachedField(Class<?> cls, String fieldName, boolean forceAccess) {
        if(cls == null || TextUtils.isEmpty(fieldName)) return null;

        // The key ignores forceAccess, so a non-public field cached by a forced lookup is also
        // returned to later unforced lookups.
        String cacheKey = buildCacheKey(cls, fieldName);
        Field f = null;
        synchronized(fieldCache) {
            f = fieldCache.get(cacheKey);
        }
        if(f != null) {
            if(forceAccess && !f.isAccessible()) {
                f.setAccessible(true);
            }
            return f;
        }

        // Stops at the first class in the chain whose declared field can be used.
        for(Class<?> searchType = cls; searchType != null; searchType = searchType.getSuperclass()) {
            try {
                Field declaredField = searchType.getDeclaredField(fieldName);

                // Without forceAccess, a non-public field is skipped and the search moves to the
                // superclass. For example, a private "name" in a subclass lets a public "name" in
                // its parent be chosen.
                if(!Modifier.isPublic(declaredField.getModifiers())) {
                    if(!forceAccess) {
                        continue; // 字段不为public时，但是又不需强制授权时，跳出本次循环；
                    }
                    declaredField.setAccessible(true);
                }
                //  public字段可以直接获取
                f = declaredField;
                break;
            }
            catch (NoSuchFieldException e) {
                // ignore, and try superclass
            }
        }
        // This pass runs only when no class in the chain yielded a field. Interface fields are
        // public constants, so getField needs no access change.
        if(f == null) {
            // match every interface field;
            for(Class<?> implIface : getAllInterfaces(cls)){
                try {
                    Field fInterface = implIface.getField(fieldName);
                    // Two interfaces exposing different fields with this name cause an
                    // IllegalArgumentException. The same field reached through two paths is
                    // accepted.
                    checkArgument(f == null || f.equals(fInterface),
                            "Reference to field %s is ambiguous relative to %s"
                                    + "; a matching field exists on two or more implemented interfaces.", fieldName,
                            cls);
                    f = fInterface;
                }
                catch (NoSuchFieldException e) {
                    // ignore
                }
            }
        }

        // add missed fields
        synchronized(fieldCache) {
            // A miss is stored as null. Because a null get is treated as a miss, the full search
            // runs again on the next call.
            fieldCache.put(cacheKey, f);
        }

        return f;
    }

    /**
     * cls.toString() yields forms such as "class a.B#x" or "interface a.C#x", so classes and
     * interfaces with the same name get different keys.
     */
    private static String buildCacheKey(Class<?> cls, String fieldName) {
        StringBuilder sb = new StringBuilder();
        sb.append(cls.toString()).append('#').append(fieldName);
        String cacheKey = sb.toString();
        return cacheKey;
    }

    /**
     * Each entry must be a Class or a class name; names are loaded through loadClass2 with the
     * given loader. A null or other entry throws ClassNotFoundException, and an empty input gives
     * an empty array.
     */
    private static Class[] toClassArray(ClassLoader cl, Object[] paramsTypes) throws ClassNotFoundException {
        Class<?>[] classes = null;
        // Walking from the last entry backward sizes the array on the first iteration.
        for(int i = paramsTypes.length - 1; i >= 0; i--) {
            Object obj = paramsTypes[i];
            if(obj == null) {
                throw new ClassNotFoundException("parameter type must not be null");
            }
            if(classes == null) {
                classes = new Class<?>[i + 1];
            }
            if(obj instanceof Class) {
                classes[i] = (Class<?>)obj;
            }
            else if(obj instanceof String) {
                classes[i] = loadClass2((String)obj, cl);
            }
            else {
                throw new ClassNotFoundException("parameter type must either be specified as Class or String");
            }
        }
        if(classes == null) {
            classes = new Class[0];
        }
        return classes;
    }

    /**
     * Builds the text used in error messages, for example "(int,null)" for int.class and null. A
     * class without a canonical name, such as an anonymous class, also prints as "null".
     */
    private static String buildParamString(Class<?>... paramsTypes) {
        StringBuilder sb = new StringBuilder("(");
        boolean first = true;
        for(Class<?> clazz : paramsTypes) {
            if(first) {
                first = false;
            }
            else {
                sb.append(",");
            }
            if(clazz != null) {
                sb.append(clazz.getCanonicalName());
            }
            else {
                sb.append("null");
            }
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Searches the object's runtime class with forced access. A field that cannot be found throws
     * IllegalArgumentException instead of returning null.
     */
    public static Object getFieldValue(Object obj, String fieldName) throws IllegalAccessException {
        checkArgument(obj != null, "target object must not be null");
        Class<?> cls = obj.getClass();

        Field field = getCachedField(cls, fieldName, true);
        checkArgument(field != null, "Cannot locate field %s on %s", fieldName, cls);

        // Passing false is enough here, because getCachedField has already made the field
        // accessible.
        return readFieldValue(field, obj, false);
    }

    /**
     * 读取Field的值
     *
     * @param field field
     * @param obj 要读取的目标对象，读取非静态字段时需要；
     * @param forceAccessible 是否强制访问；
     *                        true：非public字段强制授权访问
     *                        false：非public字段不再授权访问
     * @return Field的值；
     *
     * @throws IllegalAccessException
     */
    public static Object readFieldValue(Field field, Object obj, boolean forceAccessible)
            throws IllegalAccessException {
        checkArgument(field != null, "The field must not be null");

        // The else branch runs when forceAccessible is false or the field is already accessible.
        // In either case forceAccessible(field) only opens public members of package-private
        // classes. Any other inaccessible field makes field.get throw IllegalAccessException.
        if(forceAccessible && !field.isAccessible()) {
            field.setAccessible(true);
        }
        else {
            forceAccessible(field);
        }

        return field.get(obj);
    }

    /**
     * 获取静态字段的值
     *
     * @param cls class
     * @param fieldName fieldName
     * @return 静态字段值
     * @throws IllegalAccessException
     */
    public static Object getStaticFieldValue(Class<?> cls, String fieldName) throws IllegalAccessException {
        // The field is looked up with forced access. It is then checked to be static, so a null
        // receiver can be passed to the read.
        Field field = getCachedField(cls, fieldName, true);
        checkArgument(field != null, "Cannot locate field '%s' on %s", fieldName, cls);
        // 静态字段不需要持有类的实例
        checkArgument(Modifier.isStatic(field.getModifiers()), "The field '%s' is not static", field.getName());
        // 对于static字段也是需进行强制访问；
        return readFieldValue(field, null, true);
    }

    /**
     * Returns true only when it changed the accessibility. An already accessible object, or one
     * that does not qualify, returns false.
     */
    private static boolean forceAccessible(AccessibleObject accessibleObject) {
        if(accessibleObject == null || accessibleObject.isAccessible()) {
            return false;
        }
        Member m = (Member)accessibleObject;
        // 字段为public，父类为其他包权限，则需要强制访问
        if(!accessibleObject.isAccessible() && Modifier.isPublic(m.getModifiers())
                && isPackageAccess(m.getDeclaringClass().getModifiers())) {
            try {
                accessibleObject.setAccessible(true);
                return true;
            }
            catch (SecurityException ignored) {
                // ignore in favor of subsequent IllegalAccessException
            }
        }
        return false;
    }

    /**
     * obj may be null for a static field. Every failure is printed and swallowed, including a
     * missing field, which reaches writeField as null and fails its argument check.
     */
    public static void setFieldQuietly(Class<?> cls, Object obj, String fieldName, Object value) {
        try {
            Field field = getCachedField(cls, fieldName, true);
            writeField(field, obj, value);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Searches the object's runtime class with forced access. A field that cannot be found throws
     * IllegalArgumentException.
     */
    public static void setFieldValue(Object obj, String fieldName, Object value) throws IllegalAccessException {
        checkArgument(obj != null, "target object must not be null");
        Class<?> cls = obj.getClass();

        Field field = getCachedField(cls, fieldName, true);
        checkArgument(field != null, "Cannot locate declared field %s.%s", cls.getName(), fieldName);

        writeField(field, obj, value);
    }

    /**
     * Unlike readFieldValue, this always opens a non-accessible field. The else branch is reached
     * only for an already accessible field, where forceAccessible returns false at once.
     */
    public static void writeField(Field field, Object obj, Object value) throws IllegalAccessException {
        checkArgument(field != null, "The field must not be null");
        if(!field.isAccessible()) {
            field.setAccessible(true);
        }
        else {
            forceAccessible(field);
        }

        field.set(obj, value);
    }

    /**
     * Returns the varargs array itself, which turns a list of classes into a Class[] argument.
     */
    public static Class[] classesOf(Class... classes) {
        return classes;
    }

    /**
     * A read with forced access; any non-public field is opened before get.
     */
    public static Object readFieldAccessible(Field field, Object object) throws IllegalAccessException {
        return readFieldValue(field, object, true);
    }

    /**
     * 成员是否能公开访问，以下情况不能公开访问：
     * 1、成员为null；
     * 2、成员为synthetic（如：内部类中，编译器会自动加入synthetic成员以方便内部类访问外部类成员），此成员也不应该被外部调用；
     * 3、非public的成员无法被公开访问
     */
    private static boolean isAccessibleMember(Member member) {
        return (member != null && Modifier.isPublic(member.getModifiers()) && !member.isSynthetic());
    }

    public static ReflectWrapper wrap(Object target) {
        return new ReflectWrapper(target);
    }

    /**
     * 是否是包访问级别
     *
     * @param modifiers member的修饰符
     */
    private static boolean isPackageAccess(final int modifiers) {
        // For example, modifiers 0x10 (final only) & 7 is 0, which means package access, while
        // 0x11 (public final) gives 1.
        return (modifiers & ACCESS_MODIFIER_MASK) == 0;
    }


    /**
     * <p>Validate an argument, throwing <code>IllegalArgumentException</code> if the test result is false.</p>
     *
     * @param expression the result of the test to perform
     * @param message the <code>String.format</code> pattern used if the validation fails
     * @param args the optional arguments passed to <code>String.format</code> when creating the exception message
     * @throws IllegalArgumentException if expression is <code>false</code>
     */
    private static void checkArgument(boolean expression, String message, Object... args) {
        if(!expression) {
            throw new IllegalArgumentException(String.format(message, args));
        }
    }
}
