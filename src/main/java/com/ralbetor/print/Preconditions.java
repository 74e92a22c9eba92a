/*
 * Static argument guards that throw IllegalArgumentException when the given condition is false,
 * either bare or with the caller's message. Before checking, each guard hands its arguments to the
 * surgeon flag when that flag supports its key, and then returns without checking.
 */
package com.ralbetor.print;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class Preconditions {
  private static transient ISurgeon $surgeonFlag;

  static {
    ReportUtil.addClassCallTime(2045646743);
  }

  /**
   * Package-private, so code outside this package uses only the static guards.
   */
  Preconditions() {
  }

  public static void checkArgument(boolean expression) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      surgeon.surgeon$dispatch("2", new Object[]{expression});
      return;
    }
    if(!expression) {
      throw new IllegalArgumentException();
    }
  }

  public static void checkArgumentWithMessage(boolean expression, String errorMessage) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      surgeon.surgeon$dispatch("1", new Object[]{expression, errorMessage});
      return;
    }
    if(!expression) {
      throw new IllegalArgumentException(errorMessage);
    }
  }
}
