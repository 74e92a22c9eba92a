// Stand-in for the process-interaction SDK's service registry (com.taobao.process.interaction.common),
// absent from the first commit: an interface's implementation is registered once and looked up by
// its type; an interface with none registered gets a proxy whose calls do nothing.
package com.taobao.process.interaction.common;

import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PRProxy {
    private static final Map<Class<?>, Object> IMPLS = new ConcurrentHashMap<>();

    private PRProxy() {
    }

    public static <T> void register(Class<T> type, T impl) {
        IMPLS.put(type, impl);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> type) {
        Object impl = IMPLS.get(type);
        if (impl == null) {
            impl = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
                Class<?> r = m.getReturnType();
                if (r == boolean.class) return false;
                if (r.isPrimitive() && r != void.class) return 0;
                return null;
            });
        }
        return (T) impl;
    }
}
