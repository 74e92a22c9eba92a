/*
 * Unboxes an Object into a primitive only when its runtime class is exactly the matching wrapper,
 * otherwise returning the caller's default.
 */
package com.ucweb.common.util.lang;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 装箱相关的一些小工具类.
 */

public class Boxing {
  private static transient ISurgeon $surgeonFlag;

  static {
    ReportUtil.addClassCallTime(1250203040);
  }

  /**
   * @param o            唯一需要装箱的对象，如果为null会判断为不匹配
   * @param defaultValue 获取失败的默认值
   * @return 装箱后的值.
   */
  public static boolean toBooleanOr(Object o, boolean defaultValue) {
    if (InstrumentAPI.support($surgeonFlag, "1")) {
      return (Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{o, defaultValue});
    }
    // instanceof is false for null, so a null argument also gives the default.
    if (!(o instanceof Boolean)) {
      return defaultValue;
    }
    return (boolean) o;
  }

  /**
   * @param o            唯一需要装箱的对象，如果为null会判断为不匹配
   * @param defaultValue 获取失败的默认值
   * @return 装箱后的值.
   */
  public static int toIntOr(Object o, int defaultValue) {
    if (InstrumentAPI.support($surgeonFlag, "2")) {
      return (Integer) $surgeonFlag.surgeon$dispatch("2", new Object[]{o, defaultValue});
    }
    // No widening: a Long or Short argument is not an Integer, so toIntOr(5L, 0) returns 0.
    if (!(o instanceof Integer)) {
      return defaultValue;
    }
    return (int) o;
  }

  /**
   * @param o            唯一需要装箱的对象，如果为null会判断为不匹配
   * @param defaultValue 获取失败的默认值
   * @return 装箱后的值.
   */
  public static long toLongOr(Object o, long defaultValue) {
    if (InstrumentAPI.support($surgeonFlag, "3")) {
      return (Long) $surgeonFlag.surgeon$dispatch("3", new Object[]{o, defaultValue});
    }
    // Likewise an Integer is not a Long, so toLongOr(7, -1) returns -1 even though 7 fits in a
    // long.
    if (o instanceof Long) {
      return (long) o;
    }
    return defaultValue;
  }

}
