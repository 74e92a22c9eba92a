// Stand-in for the UC module framework's watchers (com.uc.base.module.watcher): the bound watchers,
// kept until unbound, which a module that sends an event gets by their interface.
package com.uc.base.module.watcher;

import java.util.ArrayList;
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

    /** The bound watchers of the given interface. */
    public static <T extends IWatcher> List<T> of(Class<T> type) {
        List<T> result = new ArrayList<>();
        for (IWatcher w : WATCHERS) {
            if (type.isInstance(w)) {
                result.add(type.cast(w));
            }
        }
        return result;
    }
}
