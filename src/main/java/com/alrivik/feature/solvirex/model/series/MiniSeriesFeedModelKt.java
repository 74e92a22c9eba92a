/*
 * Holds only the feed model's log tag and a ReportUtil call that runs when the class loads.
 */
package com.alrivik.feature.solvirex.model.series;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class MiniSeriesFeedModelKt {
  private static final String LOG_TAG = "MiniSeriesFeedModel";

  static {
    ReportUtil.addClassCallTime(199981217);
  }
}
