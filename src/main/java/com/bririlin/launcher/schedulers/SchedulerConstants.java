/*
 * Holds a minimum execute duration of 3000 as a long, next to a separate key string. Nothing here
 * reads or links the two.
 */
package com.bririlin.launcher.schedulers;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SchedulerConstants {
  public static final long EXECUTE_MIN_DURATION = 3000L;
  public static final String CMS_MAIN_SCHEDULER_EXECUTE_MIN_DURATION =
      "cms_main_scheduler_execute_min_duration";

  static {
    ReportUtil.addClassCallTime(1140292856);
  }
}
