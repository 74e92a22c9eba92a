// Stand-in for the browser core's web container framework (com.uc.nezha): the categories of page
// events that plugins listen to (one instance each, listeners kept per web container) and the
// delegates that kernel services register for a kind of event (NetworkDelegate: the requests
// of every page).
package com.uc.nezha;

import com.uc.nezha.base.category.BaseCategory;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class NeZha {
    private static final Map<Class<?>, BaseCategory<?>> sCategories = new ConcurrentHashMap<>();
    private static final Map<Class<?>, List<Object>> sDelegates = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public static <T extends BaseCategory<?>> T getCategory(Class<T> type) {
        return (T) sCategories.computeIfAbsent(type, t -> {
            try {
                return (BaseCategory<?>) t.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("no category " + t.getName(), e);
            }
        });
    }

    public static <T> void registerDelegate(T delegate, Class<T> type) {
        List<Object> list = sDelegates.computeIfAbsent(type, t -> new CopyOnWriteArrayList<>());
        if (!list.contains(delegate)) {
            list.add(delegate);
        }
    }

    public static <T> void unregisterDelegate(T delegate, Class<T> type) {
        List<Object> list = sDelegates.get(type);
        if (list != null) {
            list.remove(delegate);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> getDelegates(Class<T> type) {
        List<Object> list = sDelegates.get(type);
        return list == null ? java.util.Collections.emptyList() : (List<T>) (List<?>) list;
    }
}
