/*
 * Holds the series API's host choice and two small helpers: one builds a URL pair and one turns
 * null into an empty string. Each public method hands off to a private one. Each private one first
 * asks InstrumentAPI whether a hot patch is registered under its index in $surgeonFlag, and runs
 * the plain code only when none is. The host is fixed once, when the class loads.
 */
package com.alrivik.feature.solvirex.model.series;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.setting.developer.customize.MiniSeriesConfigFactory;

public final class MiniSeriesApiKt {
  private static transient ISurgeon $surgeonFlag;
  private static final String LOG_TAG = "MiniSeriesApi";
  private static final String HOST_ONLINE = "https://drama-api.example";
  private static final String HOST_PRE = "https://drama-api-staging.example";
  private static final String PATH_FEED_EPISODE = "/api/v1/client/feed/episode";
  private static final String PATH_SERIES_DETAIL = "/api/v1/client/series/detail";
  private static final String PATH_PLAY_URL = "/api/v1/client/play/url";
  private static final String PATH_INTERACT_MERGE = "/api/v1/client/interact/merge";
  private static final int LEVEL_ONE = 1;
  private static final int LEVEL_TWO = 2;

  static {
    ReportUtil.addClassCallTime(513336912);
  }

  /**
   * Env mode 1 picks the staging host and any other value picks the online one. It is read once at
   * class load, so a later change to the env mode is not seen here.
   */
  private static final String BASE_HOST = (MiniSeriesConfigFactory.INSTANCE.getEnvMode() == 1 ? "https://drama-api-staging.example" : "https://drama-api.example");

  public static final String[] makeUrlPair(String requestHost, String channelBase, String path) {
    return makeUrlPairInternal(requestHost, channelBase, path);
  }

  public static final String safeString(String value) {
    return nullToEmpty(value);
  }

  public static final String getBaseHost() {
    return BASE_HOST;
  }

  private static final String nullToEmpty(String value) {
    // Hot-patch hook
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      return (String) surgeon.surgeon$dispatch("2", new Object[]{value});
    }
    // Null becomes "" and any other value comes back unchanged.
    return value == null ? "" : value;
  }

  private static final String[] makeUrlPairInternal(String requestHost, String channelBase, String path) {
    // Hot-patch hook
    ISurgeon surgeon = $surgeonFlag;
    return InstrumentAPI.support(surgeon, "1") ? (String[]) surgeon.surgeon$dispatch("1", new Object[]{requestHost, channelBase, path}) : new String[]{channelBase + path, requestHost};
  }

  /**
   * The series API's answer as the app reads it. makeUrlPair above sends the request body as it
   * is, with no cipher applied, so the answer comes back the same way and is read as it comes (a
   * missing body as "").
   */
  public static final String decrypt(String data) {
    return nullToEmpty(data);
  }
}
