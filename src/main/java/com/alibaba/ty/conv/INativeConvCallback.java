/*
 * Listener that NativeConversation forwards conversation events, connection and state changes,
 * received data, sound levels and tracking messages to.
 */
package com.alibaba.ty.conv;

/**
 * native回调callback接口
 *
 */
public interface INativeConvCallback {
    public void onConvEventCallback(ConvEvent cevent);
    public void onConvConnectionChangedCallback(int state);
    public void onConvStateChangedCallback(int state);
    public int onConvDataReceivedCallback(byte[] data);
    public void onConvSoundLevelCallback(int la, float ra);
    public void onConvEventTrackCallback(int id, String msg);
}
