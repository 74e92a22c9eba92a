// Stand-in for the UC module framework's Result (com.uc.base.module.service.Result), absent from the
// first commit: the value an asynchronous service call answers with.
package com.uc.base.module.service;

public final class Result<T> {
    private final T value;

    private Result(T value) {
        this.value = value;
    }

    public static <T> Result<T> of(T value) {
        return new Result<>(value);
    }

    public T get() {
        return value;
    }
}
