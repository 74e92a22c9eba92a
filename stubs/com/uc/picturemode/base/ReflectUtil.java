// Stand-in for the picture-mode SDK's reflection helper (com.uc.picturemode.base.ReflectUtil): calls
// an object's method without arguments by name, giving the return type's default when it can't.
package com.uc.picturemode.base;

import java.lang.reflect.Method;

public final class ReflectUtil {
    private ReflectUtil() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T call(Class<T> returnType, Object target, String methodName) {
        try {
            Method method = target.getClass().getMethod(methodName);
            method.setAccessible(true);
            return (T) method.invoke(target);
        } catch (Exception e) {
            return returnType == boolean.class ? (T) Boolean.FALSE : null;
        }
    }
}
