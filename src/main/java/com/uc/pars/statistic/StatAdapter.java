/*
 * Turns raw stat strings into maps, lets the registered watcher inspect each event, and passes the
 * event on to ParsStat unless the watcher declines.
 */
package com.uc.pars.statistic;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.pars.api.ParsStat;
import com.uc.pars.util.ParsLogUtils;

import java.util.HashMap;
import java.util.Map;

@Keep
public class StatAdapter {
  private static volatile Watcher mWatcher = null;

  static {
    ReportUtil.addClassCallTime(1874255695);
  }

  public interface Watcher {
    boolean onCommit(String category, Map<String, String> vals);
  }
  @Keep
  public static void commit(String category, String stat) {
    if (TextUtils.isEmpty(stat) || TextUtils.isEmpty(category)) return;
    // Pairs are separated by backticks and each is split on colons: "a:1`b:`c:2:3" yields only
    // a=1, because "b:" gives one part and "c:2:3" gives three.
    String[] items = stat.split("`");
    if (items == null || items.length == 0) return;
    HashMap<String, String> val = new HashMap<>();
    for (String item : items) {
      String[] kv = item.split(":");
      if (kv == null || kv.length != 2) {
        continue;
      }
      if (TextUtils.isEmpty(kv[0]) || TextUtils.isEmpty(kv[1])) continue;
      val.put(kv[0], kv[1]);
    }
    commit(category, val);
  }

  @Keep
  public static void commit(String category,  HashMap<String, String> stat) {
    ParsLogUtils.log("evac="+category+",data="+ stat);
    // With no watcher the event is posted; it is dropped entirely when ParsStat has no instance.
    boolean post = true;
    if (mWatcher != null) {
        post = mWatcher.onCommit(category, stat);
    }
    if (ParsStat.getInstance() != null) {
      if (post) {
        ParsStat.getInstance().commit(ParsStat.PARS_CATEGORY, category, stat);
      }
    }
  }

  public static void setWatcher(Watcher watcher) {
    mWatcher = watcher;
  }
}
