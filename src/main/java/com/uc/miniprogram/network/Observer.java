package com.uc.miniprogram.network;

import java.util.List;

/**
 * 默认的异步请求
 */

public interface Observer<T> {
    /**
     * 请求成功
     *
     * @param response 请求的返回数据
     */
    void onSuccess(T response, List<Object> params);

    /**
     * 请求失败
     *
     * @param errorResponse 失败的错误码
     */
    void onError(ErrorResponse errorResponse, List<Object> params);
}
