/*
 * Callback contract that reports tracking events as an int type plus a string payload.
 */
package com.aliyun.alirtc.callback;

public interface IRTCTrackCallback {

    void onConvEventTrackCallback(int type, String data);
}
