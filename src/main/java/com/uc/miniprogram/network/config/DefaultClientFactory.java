/*
 * Builds a fresh HTTP client wrapper for every request, bound to the given listener. Timeouts
 * depend on the network type: 10000 on Wi-Fi and 15000 otherwise, for both connect and socket.
 * Each client is also given the JSON content type and the gzip accept encoding.
 */
package com.uc.miniprogram.network.config;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.miniprogram.network.IClient;
import com.uc.miniprogram.network.IClientFactory;
import com.uc.miniprogram.network.INetListener;
import com.uc.util.base.net.NetworkUtil;

public class DefaultClientFactory implements IClientFactory {
    private static final int CONNECTION_TIMEOUT = 15000;
    private static final int RECEIVE_TIMEOUT = 15000;

    private final static int CONNECTION_TIMEOUT_WIFI = 10000;
    private final static int RECEIVE_TIMEOUT_WIFI = 10000;

    static {
        ReportUtil.addClassCallTime(1879464001);
        ReportUtil.addClassCallTime(1695651956);
    }

    @Override
    public IClient createClient(INetListener listener) {
        IClient httpClientWrapper = new DefaultHttpClientWrapper(listener);

        // The network type is checked per call, so each new client picks up the current
        // connection.
        if(NetworkUtil.isWifiNetwork()){
            httpClientWrapper.setConnectionTimeout(CONNECTION_TIMEOUT_WIFI);
            httpClientWrapper.setSocketTimeout(RECEIVE_TIMEOUT_WIFI);
        }else{
            httpClientWrapper.setConnectionTimeout(CONNECTION_TIMEOUT);
            httpClientWrapper.setSocketTimeout(RECEIVE_TIMEOUT);
        }
        httpClientWrapper.setContentType(DefaultNetDef.CONTENT_TYPE);
        httpClientWrapper.setAcceptEncoding(DefaultNetDef.GZIP_ENCODING);
        return httpClientWrapper;
    }
}
