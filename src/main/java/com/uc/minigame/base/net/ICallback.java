/*
 * Plain success-or-failure callback for asynchronous results, with a numeric failure code.
 */
package com.uc.minigame.base.net;

public interface ICallback<T> {
    public void onSuccess(T response);
    public void onFail(int code, String msg);
}
