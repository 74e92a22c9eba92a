/*
 * Per-request callbacks carrying the request tag for start, status, success and error.
 */
package com.uc.minigame.network;

public interface NetListener<R> {

    public void onError(Object tag, ErrorResponse errorResponse);

    public void onHttpStatus(int statusCode);


    public void onStart(Object tag);

    public void onSuccess(Object tag, R r);
}
