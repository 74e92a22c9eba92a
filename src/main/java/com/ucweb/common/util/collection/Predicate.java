package com.ucweb.common.util.collection;

/** A test on one element: true takes it. */
public interface Predicate<T> {
    boolean evaluate(T t);
}
