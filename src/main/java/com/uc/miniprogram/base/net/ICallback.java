/*
 * Generic callback for a business network request: onSuccess carries the data, onFail a code and a
 * message.
 */
package com.uc.miniprogram.base.net;

/**
 * 通用网络回调
 */
public interface ICallback<T>
{
    /**
     * 业务请求成功回调
     * 如果请求交换过程中发生错误
     * 以及在请求成功的情况下，第三方、服务端等其他环节有错误，也会导致onFail被回调，可通过code和message来判断错误原因
     */
    public void onSuccess(T data);
    public void onFail(int code, String message);
}
