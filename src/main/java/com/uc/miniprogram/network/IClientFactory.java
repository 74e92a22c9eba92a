package com.uc.miniprogram.network;

/**
 * 创建网络请求。底层实现
 */

public interface IClientFactory {
    /**
     * 创建一个底层网络请求的实现
     *
     * @param netListener 请求状态的回调
     * @return 网络请求的实现
     */
    IClient createClient(INetListener netListener);
}
