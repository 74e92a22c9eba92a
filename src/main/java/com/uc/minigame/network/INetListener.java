/*
 * Receives raw HTTP events from an IClient; Request implements it and turns each event into
 * errors, status or parsed results.
 */
package com.uc.minigame.network;

import java.util.Map;

public interface INetListener {

    public void onHttpBodyReceived(byte[] data, int dataLength);

    public void onHttpError(int statusCode, String errMsg);

    public void onHttpHeaderReceived(Map<String, String> header);

    public void onHttpRequestCancel();

    public void onHttpStatusMessage(String version, int status, String statusText);
}
