package com.ucweb.common.util.collection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.function.Consumer;

/** Null-safe checks and walks over collections. */
public class CollectionUtil {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    /** Each element in turn; nothing for a null collection. */
    public static <E> void forEach(Collection<E> collection, Consumer<? super E> action) {
        if (collection != null) {
            for (E element : collection) {
                action.accept(element);
            }
        }
    }

    /** Adds to {@code out} the elements that the predicate takes, in order; returns {@code out}. */
    public static <E, C extends Collection<E>> C filterInto(Collection<? extends E> collection, Predicate<? super E> predicate, C out) {
        if (collection != null) {
            for (E element : collection) {
                if (predicate.evaluate(element)) {
                    out.add(element);
                }
            }
        }
        return out;
    }

    /** The iterable itself when it is a collection, else its elements gathered in a list. */
    public static <E> Collection<E> asCollection(Iterable<E> iterable) {
        if (iterable instanceof Collection) {
            return (Collection<E>) iterable;
        }
        ArrayList<E> list = new ArrayList<>();
        if (iterable != null) {
            for (E element : iterable) {
                list.add(element);
            }
        }
        return list;
    }
}
