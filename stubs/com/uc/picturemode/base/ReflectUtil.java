// Stand-in for the picture mode SDK's reflection helper (com.uc.picturemode.base.ReflectUtil): calls a
// public method without arguments by its name, by Java reflection.
package com.uc.picturemode.base;

import java.lang.reflect.Method;

public final class ReflectUtil {
    private ReflectUtil() {
    }

    /** The method's result, or the type's default (false, 0, null) when it can't be called. */
    @SuppressWarnings("unchecked")
    public static <T> T call(Class<T> type, Object target, String methodName) {
        try {
            Method method = target.getClass().getMethod(methodName);
            return (T) method.invoke(target);
        } catch (ReflectiveOperationException | RuntimeException e) {
            if (type == boolean.class) {
                return (T) Boolean.FALSE;
            }
            return type.isPrimitive() ? (T) (Object) 0 : null;
        }
    }
}
