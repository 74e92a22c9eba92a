/*
 * Callbacks for a request's start, HTTP status, success and error, tagged.
 */
package com.uc.miniprogram.network;

/**
 * @param <R> 服务器返回的数据封装
 */
public interface NetListener<R> {
    void onError(Object tag, ErrorResponse errorResponse);

    void onHttpStatus(int statusCode);

    void onStart(Object tag);

    void onSuccess(Object tag, R response);
}
