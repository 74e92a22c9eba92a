package com.alrivik.base.rxutils;

/**
 * A value that may be absent, for the Rx streams that can't carry null: an empty Optional goes
 * through where a null would have ended the stream.
 */
public final class Optional<T> {
    private static final Optional<?> EMPTY = new Optional<>(null);

    private final T mValue;

    private Optional(T value) {
        mValue = value;
    }

    @SuppressWarnings("unchecked")
    public static <T> Optional<T> ofNullable(T value) {
        return value == null ? (Optional<T>) EMPTY : new Optional<>(value);
    }

    /** An Optional holding the value, which must not be null. */
    public static <T> Optional<T> of(T value) {
        if (value == null) {
            throw new NullPointerException("Optional.of(null)");
        }
        return new Optional<>(value);
    }

    public boolean isPresent() {
        return mValue != null;
    }

    /** The value; null when absent. */
    public T get() {
        return mValue;
    }
}
