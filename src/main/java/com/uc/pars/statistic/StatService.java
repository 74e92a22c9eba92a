/*
 * Forwards stat commits and watcher registration straight to StatAdapter, adding no logic of its
 * own.
 */
package com.uc.pars.statistic;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

public class StatService {

  static {
    ReportUtil.addClassCallTime(1003574045);
  }

  public static void addStatAndCommit(String evac, HashMap<String, String> args) {
    StatAdapter.commit(evac, args);
  }

  public static void setWatcher(StatAdapter.Watcher watcher) {
    StatAdapter.setWatcher(watcher);
  }
}
