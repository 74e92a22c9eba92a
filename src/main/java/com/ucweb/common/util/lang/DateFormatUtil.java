/*
 * Supplies SimpleDateFormat objects by pattern, reusing one per pattern on the main thread and
 * building a fresh one on any other thread; formatDate uses this to render a millisecond timestamp
 * as a yyyy-MM-dd string.
 */
package com.ucweb.common.util.lang;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.ucweb.common.util.thread.ThreadManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class DateFormatUtil {
  private static transient ISurgeon $surgeonFlag;
  public static final String DATE_FORMAT = "yyyy-MM-dd";

  static {
    ReportUtil.addClassCallTime(195241065);
  }

  /**
   * Read and written only on the main thread, which is what lets it be an unsynchronized HashMap;
   * entries are never removed.
   */
  private static HashMap<String, SimpleDateFormat> formatCache
      = new HashMap<String, SimpleDateFormat>();

  public static SimpleDateFormat getDateFormat(String pattern) {
    if (InstrumentAPI.support($surgeonFlag, "1")) {
      return (SimpleDateFormat) $surgeonFlag.surgeon$dispatch("1", new Object[]{pattern});
    }
    // SimpleDateFormat is not thread-safe, so only the main thread uses the cache
    if (!ThreadManager.isMainThread()) {
      return new SimpleDateFormat(pattern);
    }

    SimpleDateFormat format = formatCache.get(pattern);
    if (format == null) {
      format = new SimpleDateFormat(pattern);
      formatCache.put(pattern, format);
    }
    return format;
  }

  public static String formatDate(long ms) {
    if (InstrumentAPI.support($surgeonFlag, "2")) {
      return (String) $surgeonFlag.surgeon$dispatch("2", new Object[]{ms});
    }
    // The formatter uses the default time zone, so the same ms value can print as different days
    // on devices set to different zones.
    final SimpleDateFormat df = getDateFormat("yyyy-MM-dd");
    return df.format(new Date(ms));
  }
}
