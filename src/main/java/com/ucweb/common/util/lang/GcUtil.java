/*
 * Asks the JVM for a garbage collection by posting one shared Runnable through ThreadManager,
 * either at once or after a delay.
 */
package com.ucweb.common.util.lang;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.ucweb.common.util.thread.ThreadManager;

public class GcUtil {
  private static transient ISurgeon $surgeonFlag;

  static {
    ReportUtil.addClassCallTime(1935988011);
  }

  public static void runGcDelayed(long delay) {
    if (InstrumentAPI.support($surgeonFlag, "1")) {
      $surgeonFlag.surgeon$dispatch("1", new Object[]{delay});
      return;
    }
    ThreadManager.postDelayed(0, gcRunnable, delay);
  }

  public static void runGc() {
    if (InstrumentAPI.support($surgeonFlag, "2")) {
      $surgeonFlag.surgeon$dispatch("2", new Object[0]);
      return;
    }
    ThreadManager.post(gcRunnable);
  }

  /**
   * GcRunable's private constructor means only GcUtil can create instances, and it makes just this
   * one for both methods.
   */
  private static Runnable gcRunnable = new GcRunable();

  public static class GcRunable implements Runnable {
    private static transient ISurgeon $surgeonFlag;

    static {
      ReportUtil.addClassCallTime(1237488620);
    }

    @Override
    public void run() {
      if (InstrumentAPI.support($surgeonFlag, "1")) {
        $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        return;
      }
      // System.gc is only a request; the runtime may ignore it.
      System.gc();
    }

    private GcRunable() {}
  }
}
