/*
 * Creates the HTTP client for each mini-game request, choosing timeouts by network type and fixing
 * the content type and gzip encoding.
 */
package com.uc.minigame.base.net;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.minigame.network.IClient;
import com.uc.minigame.network.IClientFactory;
import com.uc.minigame.network.INetListener;
import com.uc.minigame.network.config.DefaultHttpClientWrapper;
import com.uc.util.base.net.NetworkUtil;

public class MiniGameClientFactory implements IClientFactory {

    private static final int CONNECTION_TIMEOUT = 15 * 1000;
    private static final int RECEIVE_TIMEOUT = 15 * 1000;
    private static final String CONTENT_TYPE = "text/plain";
    private static final int CONNECTION_TIMEOUT_WIFI = 10 * 1000;
    private static final int RECEIVE_TIMEOUT_WIFI = 10 * 1000;

    static {
        ReportUtil.addClassCallTime(1654335369);
        ReportUtil.addClassCallTime(949599519);
    }

    @Override
    public IClient createClient(INetListener netListener) {
        IClient iClient = new DefaultHttpClientWrapper(netListener);
        // Connection and socket timeouts are 10 000 ms on Wi-Fi and 15 000 ms on any other
        // network, checked once when the client is created.
        if (NetworkUtil.isWifiNetwork()) {
            iClient.setConnectionTimeout(CONNECTION_TIMEOUT_WIFI);
            iClient.setSocketTimeout(RECEIVE_TIMEOUT_WIFI);
        } else {
            iClient.setConnectionTimeout(CONNECTION_TIMEOUT);
            iClient.setSocketTimeout(RECEIVE_TIMEOUT);
        }
        iClient.setContentType(CONTENT_TYPE);
        // Requests advertise gzip, and every body is sent with a text/plain content type.
        iClient.setAcceptEncoding("gzip");
        return iClient;
    }
}
