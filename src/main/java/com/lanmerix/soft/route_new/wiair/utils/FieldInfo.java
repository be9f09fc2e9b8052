/*
 * Wraps one bean property backed by an accessor Method, a Field, or both, and works out its
 * concrete class and generic type. The constructors make the members accessible. The
 * three-argument-plus form derives the type from the method (or the field) and then tries to
 * replace a type variable with the argument bound in a superclass of clazz or in the parameterized
 * type passed in. get, set and setAccessible use the method when there is one and the field
 * otherwise, getAnnotation checks the method first, and instances sort by name.
 */
package com.lanmerix.soft.route_new.wiair.utils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.GenericDeclaration;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * 表示一个字段
 */
public class FieldInfo implements Comparable<FieldInfo> {
    private final String name;
    private final Class<?> declaringClass;
    private final Class<?> fieldClass;

    private final Type fieldType;
    private final Method method;
    private final Field field;

    /**
     * Takes the declaring class, field class and type as already resolved. It only makes the
     * members accessible and derives nothing.
     */
    public FieldInfo(String name, Class<?> declaringClass, Class<?> fieldClass, Type fieldType, Method method, Field field){
        this.name = name;
        this.declaringClass = declaringClass;
        this.fieldClass = fieldClass;
        this.fieldType = fieldType;
        this.method = method;
        this.field = field;

        if(method != null){
            method.setAccessible(true);
        }

        if (field != null) {
            field.setAccessible(true);
        }
    }

    public FieldInfo(String name, Method method, Field field) {
        this(name, method, field, null, null);
    }

    /**
     * Needs method or field to be non-null; the field is read only when method is null. clazz and
     * type may be null, in which case the declared type is kept as is.
     */
    public FieldInfo(String name, Method method, Field field, Class<?> clazz, Type type) {
        super();
        this.name = name;
        this.method = method;
        this.field = field;

        if (method != null) {
            method.setAccessible(true);
        }

        if (field != null) {
            field.setAccessible(true);
        }

        Class<?> fieldClass = null;
        Type fieldType = null;
        if (method != null) {
            // A one-argument method is read as a setter and its parameter type is used; any other
            // arity is read as a getter and its return type is used. For example, setAge(int) and
            // getAge() both give int.
            if (method.getParameterTypes().length == 1) {
                fieldClass = method.getParameterTypes()[0];
                fieldType = method.getGenericParameterTypes()[0];
            } else {
                fieldClass = method.getReturnType();
                fieldType = method.getGenericReturnType();
            }
            declaringClass = method.getDeclaringClass();
        } else {
            fieldClass = field.getType();
            fieldType = field.getGenericType();
            declaringClass = field.getDeclaringClass();
        }

        // An erased class of Object together with a type variable means the member is declared
        // generically. For example, field T value in Base<T>, with clazz Sub extends Base<String>,
        // resolves to String. On success the constructor returns early and getFieldType is never
        // consulted.
        if (clazz != null && fieldClass == Object.class && fieldType instanceof TypeVariable<?>) {
            Type gType = getInheritGenericType(clazz, (TypeVariable<?>) fieldType);
            if (gType != null) {
                fieldClass = TypeUtils.getClass(gType);
                fieldType = gType;
                this.fieldType = fieldType;
                this.fieldClass = fieldClass;
                return;
            }
        }

        // getFieldType returns the very same object when it substitutes nothing, so the identity
        // check tells whether a substitution happened. If the substituted type is neither
        // parameterized nor a Class (for example another type variable), fieldClass keeps the
        // erased class.
        Type gType = getFieldType(clazz, type, fieldType);
        if (gType != fieldType) {
            if (gType instanceof ParameterizedType) {
                fieldClass = TypeUtils.getClass(gType);
            } else if (gType instanceof Class) {
                fieldClass = TypeUtils.getClass(gType);
            }
        }

        this.fieldType = gType;
        this.fieldClass = fieldClass;
    }

    /**
     * Walks up clazz's superclass chain until it reaches a parameterized superclass whose raw type
     * is the variable's declaring class. It then returns the actual argument at the variable's
     * index; for Sub extends Base<String> and T of Base<T>, that is String. Returns null when the
     * chain ends without reaching the declarer, or when the variable is not among its parameters.
     */
    public static Type getInheritGenericType(Class<?> clazz, TypeVariable<?> variable) {
        GenericDeclaration gd = variable.getGenericDeclaration();
        Type superClass;
        while ((superClass = clazz.getGenericSuperclass()) != null) {
            if(superClass instanceof ParameterizedType){
                ParameterizedType pt = (ParameterizedType) superClass;
                if(pt.getRawType() == gd){
                    for(int i=0;i< gd.getTypeParameters().length;++i){
                        if(gd.getTypeParameters()[i] == variable){
                            return pt.getActualTypeArguments()[i];
                        }
                    }
                    return null;
                }
            }

            // Steps one level up, using the class of the generic superclass as the next clazz.
            clazz = TypeUtils.getClass(superClass);

            if(superClass == null){
                return null;
            }
        }
        return null;
    }

    /**
     * Matches the variable by name against clazz's type parameters and returns the argument at the
     * same position in type. For clazz Pair<K,V>, type Pair<String,Integer> and fieldType V, the
     * result is Integer. The input comes back unchanged when clazz or type is null, when type is
     * not parameterized, when fieldType is not a variable, or when no name matches. type's
     * arguments must line up with clazz's parameters.
     */
    public static Type getFieldType(Class<?> clazz, Type type, Type fieldType){
        if(clazz == null || type == null){
            return fieldType;
        }

        if(type instanceof ParameterizedType) {
            if (fieldType instanceof TypeVariable) {
                ParameterizedType ptype = (ParameterizedType) type;

                TypeVariable<?> tv = (TypeVariable<?>) fieldType;
                for (int i = 0; i < clazz.getTypeParameters().length; ++i) {
                    if (clazz.getTypeParameters()[i].getName().equals(tv.getName())) {
                        return ptype.getActualTypeArguments()[i];
                    }
                }
            }
        }
        return fieldType;
    }

    public String toString() {
        return this.name;
    }

    public Class<?> getDeclaringClass() {
        return this.declaringClass;
    }

    public Class<?> getFieldClass() {
        return this.fieldClass;
    }

    public Type getFieldType() {
        return this.fieldType;
    }

    public String getName() {
        return this.name;
    }

    public Method getMethod() {
        return this.method;
    }

    public Field getField() {
        return this.field;
    }

    /**
     * Compares names only, so two infos from different classes with equal names compare as 0.
     */
    public int compareTo(FieldInfo o) {
        return this.name.compareTo(o.name);
    }

    /**
     * The method's annotation wins; the field is consulted only when the method is absent or lacks
     * it. The cast holds because getAnnotation returns an instance of annotationClass or null.
     */
    public <T extends Annotation> T getAnnotation(Class<T> annotationClass) {
        Annotation annotation = null;
        if (method != null) {
            annotation = method.getAnnotation(annotationClass);
        }
        if (annotation == null && field != null) {
            annotation = field.getAnnotation(annotationClass);
        }
        return (T) annotation;
    }

    /**
     * With a method present it is invoked with no arguments, so a method-backed info can only be
     * read through a getter. Otherwise the field value is read.
     */
    public Object get(Object javaObject) throws IllegalAccessException, InvocationTargetException{
        if(method != null){
            return method.invoke(javaObject);
        }

        return field.get(javaObject);
    }

    /**
     * The method is invoked with the single value and its return value is discarded; without a
     * method, the field is written directly.
     */
    public void set(Object javaObject, Object value) throws IllegalAccessException, InvocationTargetException{
        if(method != null){
            method.invoke(javaObject, value);
        }else{
            field.set(javaObject, value);
        }
    }

    /**
     * Changes only one member: the method when present, otherwise the field.
     */
    public void setAccessible(boolean flag) throws SecurityException {
        if(method != null){
            method.setAccessible(flag);
        }else{
            field.setAccessible(flag);
        }
    }
}
