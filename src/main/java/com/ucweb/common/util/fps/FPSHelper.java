/*
 * Holds one IFPSService set from outside and forwards custom statistic maps to it; setService must
 * run before reportCustomLog, or reports are silently dropped.
 */
package com.ucweb.common.util.fps;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public class FPSHelper {
  private static transient ISurgeon $surgeonFlag;
  /**
   * Shared by both methods; stays null until setService is called, and setService(null) empties it
   * again.
   */
  private static IFPSService service;

  static {
    ReportUtil.addClassCallTime(531837140);
  }

  /**
   * 传入自定义统计参数.
   *
   * @param customValues 自定义统计参数.
   */
  public static void reportCustomLog(Map<String, String> customValues) {
    if (InstrumentAPI.support($surgeonFlag, "2")) {
      $surgeonFlag.surgeon$dispatch("2", new Object[]{customValues});
      return;
    }
    if (service != null) {
      service.generateCustomLog(customValues);
    }
  }

  public static void setService(IFPSService s) {
    if (InstrumentAPI.support($surgeonFlag, "1")) {
      $surgeonFlag.surgeon$dispatch("1", new Object[]{s});
      return;
    }
    service = s;
  }
}
