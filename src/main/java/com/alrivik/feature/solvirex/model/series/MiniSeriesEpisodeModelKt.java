/*
 * Holds the episode model's log tag and its retry constants (limit 4, delay 2), plus a ReportUtil
 * call that runs when the class loads; it declares no methods.
 */
package com.alrivik.feature.solvirex.model.series;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class MiniSeriesEpisodeModelKt {
  private static final String LOG_TAG = "MiniSeriesEpisodeModel";
  private static final int RETRY_LIMIT = 4;
  private static final int RETRY_DELAY = 2;

  static {
    ReportUtil.addClassCallTime(771189879);
  }
}
