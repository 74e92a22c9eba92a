/*
 * Reads and writes fields, creates objects and calls methods by name through java.lang.reflect,
 * calling setAccessible(true) before each access. Every method catches its exceptions and reports
 * failure as null, -1, 0 or a silent no-op, so callers cannot tell a failed lookup from a real
 * null or -1 value. Lookups differ in scope. getDeclaredField and getDeclaredMethod see only
 * members declared on the exact class. getField and getMethod see only public members, inherited
 * ones included. The superclass variants walk up the parent chain.
 */
package com.renvino.media.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectionHelper {
    public static final int INVALID_VALUE = -1;

    public static Object getFieldValue(Object instance, String attr) {
        Field field = null;
        Object value = null;
        // getClass gives the runtime type, so a field declared only in a superclass is not found
        // and null is returned.
        Class cls = instance.getClass();
        try {
            field = cls.getDeclaredField(attr);
            field.setAccessible(true);
            value = field.get(instance);
        }catch (Exception e){

        }
        return value;
    }


    /**
     * Returns -1 on any failure, including a field whose type getInt cannot widen to int, so -1
     * cannot be told apart from a stored -1.
     */
    public static int getIntFileValue(Object instance, String attr) {
        int value = -1;
        Field field = null;
        Class cls = instance.getClass();
        try {
            field = cls.getDeclaredField(attr);
            field.setAccessible(true);
            value = field.getInt(instance);
        }catch (Exception e){
        }
        return value;
    }

    /**
     * Returns 0 on failure, unlike getIntFileValue's -1.
     */
    public static int getIntFileValueFromClass(Class cls, String attr) {
        int value = 0;
        Field field = null;

        try {
            field = cls.getDeclaredField(attr);
            field.setAccessible(true);
            // The class object is passed as the instance, which getInt ignores for a static field.
            // An instance field rejects it, and 0 is returned.
            value = field.getInt(cls);
        }catch (Exception e){

        }
        return value;
    }

    public static Object getObjectByConstructor(String className, Class [] param, Object [] args) {
        Object obj = null;
        try {
            Class con = Class.forName(className);
            Constructor constructor = con.getDeclaredConstructor(param);
            constructor.setAccessible(true);
            // args is passed as the varargs array, so its length and types must match param. A
            // constructor that throws leaves the result null.
            obj = constructor.newInstance(args);
        }catch (Exception e){

        }
        return obj;
    }

    public static Object getObjectByConstructor(Class con, Class [] param, Object [] args) {
        Object obj = null;
        try {
            Constructor constructor = con.getDeclaredConstructor(param);
            constructor.setAccessible(true);
            obj = constructor.newInstance(args);
        }catch (Exception e){

        }
        return obj;
    }

    /**
     * The value is a String, so only fields that can hold a String accept it; other field types
     * fail silently.
     */
    public static void modifyFileValue(Object instance, String attr, String value) {
        Class cls = instance.getClass();
        Field field = null;
        try{
            field = cls.getDeclaredField(attr);
            field.setAccessible(true);
            field.set(instance,value);
        }catch (Exception e){

        }
    }

    public static Object invokeStaticMethod(ClassLoader loader, String className, String functionName, Class[] param, Object[] args) {
        Class classType = null;
        Object obj = null;
        try {
            // Loads the class by name through the supplied loader rather than this class's own
            // loader.
            classType = loader.loadClass(className);
            // getMethod finds only public methods, inherited ones included, so a non-public static
            // method yields null.
            Method method = classType.getMethod(functionName, param);
            method.setAccessible(true);
            // Method.invoke takes a null receiver for a static method. A void method, or an
            // exception thrown inside the call, also yields null.
            obj = method.invoke(null, args);
        } catch (Exception e) {
        }
        return obj;
    }

    public static Object invokeStaticMethod(Class classType, String functionName, Class[] param, Object[] args) {
        Object obj = null;
        try {
            Method method = classType.getMethod(functionName, param);
            method.setAccessible(true);
            obj = method.invoke(null, args);
        } catch (Exception e) {
        }
        return obj;
    }

    public static Object invokeObjectMethod(Object instance, String functionName, Class [] param, Object [] args) {
        Class classType = null;
        Object obj = null;
        try {
            classType = instance.getClass();
            Method method = classType.getMethod(functionName, param);
            method.setAccessible(true);
            obj = method.invoke(instance, args);
        } catch (Exception e) {
        }
        return obj;
    }


    public static Object getStaticFieldValue(Class cls, String attr) {
        Field field = null;
        Object value = null;
        try {
            field = cls.getDeclaredField(attr);
            field.setAccessible(true);
            // get(null) works only for static fields; an instance field makes it throw, and null
            // is returned.
            value = field.get(null);
        }catch (Exception e){

        }
        return value;
    }

    public static Object getReflectFieldValue(Object instance, String attr) {
        try {
            Field field;
            try {
                // Tries fields declared on the runtime class first, then falls back to public
                // fields, inherited ones included.
                field = instance.getClass().getDeclaredField(attr);
            } catch (Exception e) {
                field = instance.getClass().getField(attr);
            }
            field.setAccessible(true);
            return field.get(instance);
        } catch (Throwable e) {

        }
        return null;
    }

    public static Object invokeReflectFunction(Object instance, String function) {
        Object obj = null;

        Method method = null;
        try {
            // Only no-argument methods are looked up, declared ones first and then public
            // inherited ones. If neither exists, null is returned before any invoke.
            method = instance.getClass().getDeclaredMethod(function);
        }catch (Exception e){
            try {
                method = instance.getClass().getMethod(function);
            } catch (Exception e1) {
                return null;
            }
        }

        try {
            method.setAccessible(true);

            obj = method.invoke(instance);
        } catch (Exception e) {
        }

        return obj;
    }

    public static void setReflectField(Object instance, String atrr, Object value) {
        try {
            Field field = null;
            try {
                field = instance.getClass().getDeclaredField(atrr);
            } catch (Exception e) {
                try {
                    field = instance.getClass().getField(atrr);
                } catch (Exception e1) {
                    // Neither lookup found the field, so nothing is set.
                    return;
                }

            }
            field.setAccessible(true);
            field.set(instance, value);
        } catch (Exception e) {
        }
    }

    // 从父类开始逐级向上查找字段
    public static Object getSuperClassReflectFieldValue(Object obj, String attrName) {
        try {
            Field field = null;
            // The search starts at the parent, so a field declared on the object's own class is
            // never matched here.
            Class<?> clsss = obj.getClass().getSuperclass();
            while (clsss != null) {
                try {
                    field = clsss.getDeclaredField(attrName);
                    if(field != null) {
                        break;
                    }
                } catch (Exception e) {
                    // Only a failed lookup moves up a level. A hit breaks out of the loop, and
                    // reaching Object's null superclass ends it with field still null.
                    clsss = clsss.getSuperclass();
                }
            }
            if(field != null) {
                field.setAccessible(true);
                return field.get(obj);
            }

        } catch (Exception e) {
        }
        return null;
    }

    // 从父类开始逐级向上查找字段
    public static void setSuperClassReflectFieldValue(Object instance, String attr, Object value) {
        try {
            Field field = null;
            // Uses the same parent-first walk as getSuperClassReflectFieldValue; if no ancestor
            // declares the field, nothing is written.
            Class<?> clsss = instance.getClass().getSuperclass();
            while (clsss != null) {
                try {
                    field = clsss.getDeclaredField(attr);
                    if(field != null) {
                        break;
                    }
                } catch (Exception e) {
                    clsss = clsss.getSuperclass();
                }
            }
            if(field != null) {
                field.setAccessible(true);
                field.set(instance, value);
            }
        } catch (Exception e) {
        }
    }

}
