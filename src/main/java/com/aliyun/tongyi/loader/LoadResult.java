package com.aliyun.tongyi.loader;

/**
 * The outcome of a background load: a status (STATUS_NOT_LOADED, STATUS_LOADED, STATUS_FAILED) and
 * the loaded data, which is null unless the status is STATUS_LOADED.
 */
public class LoadResult<T> {
    public static final int STATUS_NOT_LOADED = 0;
    public static final int STATUS_LOADED = 1;
    public static final int STATUS_FAILED = 2;

    private final Integer status;
    private final T data;

    public LoadResult(Integer status, T data) {
        this.status = status;
        this.data = data;
    }

    public Integer getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }
}
