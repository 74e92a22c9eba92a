/*
 * A holder that cannot be instantiated; its registerAllExtensions registers nothing itself and
 * only forwards the registry to the ISurgeon dispatcher when InstrumentAPI supports id "1".
 */
package com.alrivik.feature.flutter.plugin.db;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.google.protobuf.ExtensionRegistryLite;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class AlbumDataOuterClass {
  private AlbumDataOuterClass() {}
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                $surgeonFlag.surgeon$dispatch("1", new Object[]{registry});
                return;
            }
  }


    private static transient ISurgeon $surgeonFlag;



    static {
        ReportUtil.addClassCallTime(844445677);
    }
}
