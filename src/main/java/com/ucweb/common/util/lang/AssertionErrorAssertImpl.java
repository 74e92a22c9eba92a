/*
 * Implements AssertUtil.IAssert by throwing an AssertionError carrying the given message, so a
 * failed check stops the calling thread unless caught.
 */
package com.ucweb.common.util.lang;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AssertionErrorAssertImpl implements AssertUtil.IAssert {
  private static transient ISurgeon $surgeonFlag;

  static {
    ReportUtil.addClassCallTime(1027622990);
    ReportUtil.addClassCallTime(217220396);
  }

  /**
   * Package-private, so only code in this package can create it.
   */
  AssertionErrorAssertImpl() {}

  @Override
  public void assertDie(String msg) {
    if (InstrumentAPI.support($surgeonFlag, "1")) {
      $surgeonFlag.surgeon$dispatch("1", new Object[]{this, msg});
      return;
    }
    throw new AssertionError(msg);
  }
}
