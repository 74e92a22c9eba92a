/*
 * Creates the HTTP clients for the network layer. Each call wraps the given listener in a
 * DefaultHttpClientWrapper, sets the connect and socket timeouts by whether the device is on
 * Wi-Fi, and adds the JSON content type and gzip accept encoding from DefaultNetDef.
 */
package com.uc.minigame.network.config;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.minigame.network.IClient;
import com.uc.minigame.network.IClientFactory;
import com.uc.minigame.network.INetListener;
import com.uc.util.base.net.NetworkUtil;

/**
 * @Desc: NetClientFactory
 */
public class DefaultClientFactory implements IClientFactory {

  /**
   * Timeouts are in milliseconds: 10 * 1000 is 10 s on Wi-Fi, and the pair used off Wi-Fi is 15 s.
   */
  private static final int CONNECTION_TIMEOUT_WIFI = 10 * 1000;
  private static final int RECEIVE_TIMEOUT_WIFI = 10 * 1000;
  private static final int CONNECTION_TIMEOUT = 15 * 1000;
  private static final int RECEIVE_TIMEOUT = 15 * 1000;

  static {
    ReportUtil.addClassCallTime(507580724);
    ReportUtil.addClassCallTime(949599519);
  }

  @Override
  public IClient createClient(INetListener netListener) {
    IClient client = new DefaultHttpClientWrapper(netListener);
    // The network is checked once, when the client is created, so a client keeps these timeouts if
    // the connection type changes later.
    if (NetworkUtil.isWifiNetwork()) {
      client.setConnectionTimeout(CONNECTION_TIMEOUT_WIFI);
      client.setSocketTimeout(RECEIVE_TIMEOUT_WIFI);
    } else {
      client.setConnectionTimeout(CONNECTION_TIMEOUT);
      client.setSocketTimeout(RECEIVE_TIMEOUT);
    }
    client.setContentType(DefaultNetDef.CONTENT_TYPE);
    client.setAcceptEncoding(DefaultNetDef.GZIP_ENCODING);
    return client;
  }
}
