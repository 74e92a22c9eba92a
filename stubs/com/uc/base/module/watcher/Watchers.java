// Stand-in for the UC module framework's watchers (com.uc.base.module.watcher): the bound watchers,
// kept until unbound; of(X.class) gives one X whose calls reach every bound watcher of X.
package com.uc.base.module.watcher;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Watchers {
    private static final List<IWatcher> WATCHERS = new CopyOnWriteArrayList<>();

    public static void bind(IWatcher watcher) {
        if (watcher != null && !WATCHERS.contains(watcher)) {
            WATCHERS.add(watcher);
        }
    }

    public static void unbind(IWatcher watcher) {
        WATCHERS.remove(watcher);
    }

    /**
     * One object of the given interface whose every call goes to each bound watcher of that
     * interface (none bound: the call does nothing; a non-void call gives the last answer or null).
     */
    @SuppressWarnings("unchecked")
    public static <T extends IWatcher> T of(Class<T> type) {
        return (T) java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(WATCHERS, args);
                    }
                    Object answer = null;
                    for (IWatcher w : WATCHERS) {
                        if (type.isInstance(w)) {
                            answer = method.invoke(w, args);
                        }
                    }
                    return answer;
                });
    }
}
