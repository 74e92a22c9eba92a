/*
 * Keeps two process-wide integer settings for novel server environments in public static fields
 * that start at 0. Each setter writes its field directly unless $surgeonFlag takes the call.
 * Because the fields are public, other code can also read or write them without going through the
 * setters.
 */
package com.alrivik.feature.novel;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class NovelSetting {
    private static transient ISurgeon $surgeonFlag;

    public static int sNovelSqServerEnvType = 0;
    public static int sNovelQkServerEnvType = 0;

    static {
        ReportUtil.addClassCallTime(1565961157);
    }

    /**
     * Any int is accepted as is, with no range check.
     */
    public static void setQkServerEnvType(int envType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{envType});
            return;
        }
        sNovelQkServerEnvType = envType;
    }

    public static void setSqServerEnvType(int envType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{envType});
            return;
        }
        sNovelSqServerEnvType = envType;
    }
}
