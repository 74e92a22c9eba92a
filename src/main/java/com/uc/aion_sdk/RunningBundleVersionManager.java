/*
 * Process-wide map from business name to the running version string, created lazily with
 * double-checked locking. Adding a name again overwrites its version, and a lookup of an unknown
 * name returns null.
 */
package com.uc.aion_sdk;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class RunningBundleVersionManager {
  /**
   * volatile is required for the double-checked locking in getInstance to publish a fully
   * constructed object.
   */
  private static volatile RunningBundleVersionManager instance;
  private Map<String, String> runningVersionMap;

  static {
    ReportUtil.addClassCallTime(933390768);
  }

  private RunningBundleVersionManager() {
    runningVersionMap = new HashMap<>();
  }

  public static RunningBundleVersionManager getInstance() {
    if (instance == null) {
      synchronized (RunningBundleVersionManager.class) {
        if (instance == null) {
          instance = new RunningBundleVersionManager();
        }
      }
    }
    return instance;
  }

  public void addRunningVersion(String bizName, String version) {
    runningVersionMap.put(bizName, version);
  }

  public String getRunningVersion(String bizName) {
    return runningVersionMap.get(bizName);
  }

  public void removeAllVersion() {
    runningVersionMap.clear();
  }

  public void removeRunningVersion(String bizName) {
    runningVersionMap.remove(bizName);
  }
}
