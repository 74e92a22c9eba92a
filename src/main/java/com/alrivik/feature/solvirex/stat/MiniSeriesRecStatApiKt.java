/*
 * Builds the client-event logging URL for short-series stats from a host chosen by env mode, a
 * fixed path and the uc_param_str query value. Both the host and the full URL are computed once,
 * when the class loads.
 */
package com.alrivik.feature.solvirex.stat;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.setting.developer.customize.MiniSeriesConfigFactory;

public final class MiniSeriesRecStatApiKt {
  private static transient ISurgeon $surgeonFlag;
  private static final String LOG_TAG = "MiniSeriesRecStatApi";
  public static final String HOST_ONLINE = "https://stat-log.example";
  public static final String HOST_PRE = "https://stat-log-staging.example";
  public static final String PATH_CLIENT_EVENT = "/api/v1/log/short/video/client_event";
  public static final String UC_PARAM_STR = "dnfrpfbivessbtbmnilauputogpintnwmtsvcppcprsnnnchmicckpgixsnx";
  public static final String SCENE_FEED = "feed";
  public static final String SCENE_EPISODE = "episode";

  static {
    ReportUtil.addClassCallTime(1817542971);
  }

  /**
   * Unlike the series API's test for mode 1, any mode other than 0 picks staging here; e.g. mode 2
   * gives staging here but online there.
   */
  private static final String HOST = (MiniSeriesConfigFactory.INSTANCE.getEnvMode() == 0 ? "https://stat-log.example" : HOST_PRE);
  /**
   * Built from the static HOST, which must be initialized above it, so a hot patch of getHost does
   * not change this URL.
   */
  private static final String CLIENT_EVENT_URL = HOST + "/api/v1/log/short/video/client_event?uc_param_str=" + UC_PARAM_STR;

  public static final String getClientEventUrl() {
    return CLIENT_EVENT_URL;
  }

  public static final String getHost() {
    // Hot-patch hook
    ISurgeon surgeon = $surgeonFlag;
    return InstrumentAPI.support(surgeon, "1") ? (String) surgeon.surgeon$dispatch("1", new Object[0]) : HOST;
  }
}
