/*
 * Receives a request's outcome together with the extra params given to the builder.
 */
package com.uc.minigame.network;

import java.util.List;

/**
 * 观察者观察网络结果
 * @param <R>
 */
public interface Observer<R> {

    void onError(ErrorResponse errorResponse, List<Object> params);

    void onSuccess(R r, List<Object> params);
}
