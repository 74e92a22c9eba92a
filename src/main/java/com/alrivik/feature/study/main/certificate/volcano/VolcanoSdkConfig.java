/*
 * Holds one process-wide int setting in a static field with a static getter and setter. Each
 * accessor first asks InstrumentAPI whether its own key is supported and, if so, uses the
 * surgeon$dispatch result instead of touching the field.
 */
package com.alrivik.feature.study.main.certificate.volcano;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class VolcanoSdkConfig {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Starts at 0 until setConfigValue runs, and is neither volatile nor synchronized.
     */
    private static int configValue = 0;

    static {
        ReportUtil.addClassCallTime(1428092951);
    }

    public static int getConfigValue() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Integer) surgeon.surgeon$dispatch("1", new Object[0])).intValue();
        }
        return configValue;
    }

    public static void setConfigValue(int configValue2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{Integer.valueOf(configValue2)});
            return;
        }
        configValue = configValue2;
    }
}
