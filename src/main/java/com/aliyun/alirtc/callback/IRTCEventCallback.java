/*
 * Callback contract delivering SEI metadata notifications and error messages tagged with an engine
 * id.
 */
package com.aliyun.alirtc.callback;

public interface IRTCEventCallback {

    void RTCSEICallback(int type, long streamId, long ts, int seiType, int seiLen);

    void RTCErrorCallback(String err, int enginId);
}
