/*
 * Creates a fresh HTTP client for each request, choosing timeouts by network type and fixing a
 * text/plain content type and gzip accept-encoding.
 */
package com.uc.miniprogram.base.net;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.miniprogram.network.IClient;
import com.uc.miniprogram.network.IClientFactory;
import com.uc.miniprogram.network.INetListener;
import com.uc.miniprogram.network.config.DefaultHttpClientWrapper;
import com.uc.util.base.net.NetworkUtil;

public class MiniProgramClientFactory implements IClientFactory
{
    private static final int CONNECTION_TIMEOUT_WIFI = 10000;
    private static final int RECEIVE_TIMEOUT_WIFI = 10000;

    private static final int CONNECTION_TIMEOUT = 15000;
    private static final int RECEIVE_TIMEOUT = 15000;
    private static final String CONTENT_TYPE = "text/plain";

    static {
        ReportUtil.addClassCallTime(1257673101);
        ReportUtil.addClassCallTime(1695651956);
    }

    @Override
    public IClient createClient(INetListener listener) {
        //初始化 DefaultHttpClient
        IClient client = new DefaultHttpClientWrapper(listener);
        // On Wi-Fi both connect and socket timeouts are 10000, otherwise 15000; the network is
        // checked each time a client is made, so a network change affects later requests only.
        if (NetworkUtil.isWifiNetwork()) {
            client.setConnectionTimeout(CONNECTION_TIMEOUT_WIFI);
            client.setSocketTimeout(RECEIVE_TIMEOUT_WIFI);
        } else {
            client.setConnectionTimeout(CONNECTION_TIMEOUT);
            client.setSocketTimeout(RECEIVE_TIMEOUT);
        }
        client.setContentType(CONTENT_TYPE);
        client.setAcceptEncoding("gzip");
        return client;
    }
}
