/*
 * Looks up the external storage directory through Android's Environment, with a dispatch hook that
 * can take over the call first.
 */
package com.ucweb.common.util.environment;

import android.os.Environment;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;

@Deprecated
public class EnvironmentUtils {
  private static transient ISurgeon $surgeonFlag;

  static {
    ReportUtil.addClassCallTime(1071106243);
  }

  public static File getExternalStorageDir() {
    if (InstrumentAPI.support($surgeonFlag, "1")) {
      return (File) $surgeonFlag.surgeon$dispatch("1", new Object[0]);
    }
    try {
      return Environment.getExternalStorageDirectory();
    } catch (Exception e) {
      return null;
    }
  }
}
