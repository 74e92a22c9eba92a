/*
 * Supplies the DDLearn upload settings: a fixed server URL, and an upload business id built from
 * the device UUID plus the UPLOAD_BIZ_ID text.
 */
package com.alrivik.feature.ddlearn.config;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.business.stat.UUIDProvider;
import com.alrivik.config.ReleaseConfig;

public class DDLearnConfig {
    public static final String UPLOAD_BIZ_ID = "DDLEARN";

    static {
        ReportUtil.addClassCallTime(1977944125);
    }

    public static String getServerUrl() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[0]);
        }
        ReleaseConfig.isDevRelease();
        return "https://api.learning.example";
    }

    public static String getUploadBizId() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (String) $surgeonFlag.surgeon$dispatch("2", new Object[0]);
        }
        // Appends the suffix to the UUID, so a UUID "abc" gives "abcDDLEARN". Because of the
        // suffix the result is never empty.
        return UUIDProvider.getUuid() + "DDLEARN";
    }

    private transient static ISurgeon $surgeonFlag;
}
