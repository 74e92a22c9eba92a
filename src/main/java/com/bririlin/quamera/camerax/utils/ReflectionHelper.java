package com.bririlin.quamera.camerax.utils;

import java.lang.reflect.Method;

/**
 * Calls methods that the camera library does not make public.
 */
public final class ReflectionHelper {
    private ReflectionHelper() {
    }

    /**
     * Calls the no-argument method of that name, declared on the object's class or one of its
     * superclasses; null when there is none or the call fails.
     */
    public static Object invokeMethod(Object target, String name) {
        for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
            try {
                Method method = cls.getDeclaredMethod(name);
                method.setAccessible(true);
                return method.invoke(target);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
