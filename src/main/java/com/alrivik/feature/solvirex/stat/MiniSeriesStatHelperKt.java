/*
 * Holds the constants for short-series stat reports: the scene name, page names and spm values for
 * feed and player, event names for play, stop, completion, exposure, performance traces and id
 * errors, two source labels and four error codes. It declares no methods; only the ReportUtil call
 * runs when the class loads.
 */
package com.alrivik.feature.solvirex.stat;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class MiniSeriesStatHelperKt {
  private static final String LOG_TAG = "MiniSeriesStatHelper";
  private static final String SCENE_SHORTDRAMA = "shortdrama";
  private static final String PAGE_FEED = "Page_a2s0k_shortdrama_feed";
  private static final String PAGE_PLAYER = "Page_a2s0k_shortdrama_player";
  private static final String EVENT_PLAY = "video_play";
  private static final String EVENT_STOP = "video_stop";
  private static final String EVENT_COMPLETE = "video_comp";
  private static final String EVENT_EXPOSE = "video_exp";
  private static final String EVENT_PERF_TRACE = "perf_trace";
  private static final String EVENT_LAHUO_PERF_TRACE = "lahuo_perf_trace";
  private static final String EVENT_UTDID_ERROR = "utdid_error";
  private static final String SPM_FEED = "shortdrama_feed";
  private static final String SPM_PLAYER = "shortdrama_player";
  /**
   * Holds the same text as EVENT_PERF_TRACE.
   */
  private static final String PERF_TRACE_NAME = "perf_trace";
  private static final String SPM_REQUEST = "shortdrama_request";
  private static final String SOURCE_APOLLO = "Apollo";
  private static final String SOURCE_SYSTEM = "System";
  private static final int ERROR_CODE_PLAY = 2201;
  private static final int ERROR_CODE_TIMEOUT = 12002;
  private static final int ERROR_CODE_NET = 12003;
  private static final int ERROR_CODE_OTHER = 19999;

  static {
    ReportUtil.addClassCallTime(2080278449);
  }
}
