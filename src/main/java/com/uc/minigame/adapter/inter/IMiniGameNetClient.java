/*
 * Settings a host supplies for network requests: product, version, bundle id, server URL, retry
 * and count limits, optional encryption, and a debug flag.
 */
package com.uc.minigame.adapter.inter;

public interface IMiniGameNetClient {


    String getProductName();

    String getAppVer();

    String getBundleId();

    String getServerUrl();


    int getMaxRetryTime();

    int getMaxLocalRequestCount();

    int getMaxUploadCount();

    /**
     * 是否支持加密
     */
    boolean enableEncrypt();

    /**
     * 加密
     */
    String encrypt(short keyIndex, String content);


    boolean isEnableDebug();
}
