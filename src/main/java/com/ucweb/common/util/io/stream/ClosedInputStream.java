/*
 * Models a stream with no data: read returns -1, which copy loops treat as end of stream, so they
 * finish with zero bytes.
 */
package com.ucweb.common.util.io.stream;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.InputStream;

public class ClosedInputStream extends InputStream {
  private static transient ISurgeon $surgeonFlag;

  static {
    ReportUtil.addClassCallTime(1058898990);
  }

  /**
   * One shared instance; the class holds no instance state, so it can be reused freely.
   */
  public static final ClosedInputStream CLOSED_INPUT_STREAM = new ClosedInputStream();

  @Override
  public int read() {
    if (InstrumentAPI.support($surgeonFlag, "1")) {
      return (Integer) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
    }
    return -1;
  }
}
