/*
 * Holds the string key named for agent search history, plus a class-load report.
 */
package com.aliyun.tongyi.discovery.search;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class SearchModelsKt {
  @NotNull
  public static final String KEY_AGENT_SEARCH_HISTORY = "agent_search_history";

  static {
    ReportUtil.addClassCallTime(788262365);
  }
}
