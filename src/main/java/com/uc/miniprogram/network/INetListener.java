package com.uc.miniprogram.network;

import java.util.Map;

/**
 * 异步网络请求的回调。底层实现需要回调当前接口以及时反馈网络请求结果
 */

public interface INetListener {
    /**
     * 请求行
     */
    void onHttpStatusMessage(String protocolVersion, int statusCode, String reasonPhrase);

    /**
     * 错误回调
     *
     * @param errorId      错误码
     * @param errorMessage 错误信息
     */
    void onHttpError(int errorId, String errorMessage);

    /**
     * 请求接收信息
     *
     * @param headers 请求信息
     */
    void onHttpHeaderReceived(Map<String, String> headers);

    /**
     * 请求接收的数据信息
     *
     * @param data     :数据信息
     * @param totalLen：数据总长度
     */
    void onHttpBodyReceived(byte[] data, int totalLen);

    /**
     * 网络请求被取消的回调
     */
    void onHttpRequestCancel();
}
