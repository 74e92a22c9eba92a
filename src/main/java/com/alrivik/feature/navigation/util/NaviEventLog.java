/*
 * Writes navigation event messages to ULog at info level, but only when the CMS parameter for the
 * switch equals "1". isLogEnabled reads that parameter into the static processSwitch and caches
 * it, so later calls skip the CMS lookup.
 */
package com.alrivik.feature.navigation.util;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.CMSService;
import com.uc.sdk.ulog.ULog;
import com.alrivik.BuildConfig;

public class NaviEventLog {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1607987688);
    }

    public final static String TAG = "NaviEventManager";

    private static final boolean ENABLE_LOG = BuildConfig.ENABLE_LOGCAT;

    /**
     * An empty string means the switch has not been read yet. Any non-empty value, including the
     * default "0", stays cached for the life of the process.
     */
    private static String processSwitch = "";

    public static void log(String aIInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{aIInfo});
            return;
        }
        if (ENABLE_LOG) {
            String threadStr = Thread.currentThread().getName();
            new StringBuilder().append(TAG).append(" ").append(threadStr);
        }

        // The message is written only when the switch is on. With the switch off, log does nothing
        // visible.
        if (isLogEnabled()) {
            ULog.i(TAG, aIInfo);
        }
    }

    public static boolean isLogEnabled() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[0]);
        }
        // The CMS lookup repeats only while the cached value is empty. After "0" or "1" is stored,
        // a change in CMS is not picked up.
        if (TextUtils.isEmpty(processSwitch)) {
            processSwitch = CMSService.getInstance().getParamConfig("cms_navi_event_process_swicth", "0");
        }
        // Only the exact string "1" enables logging. "true", " 1" or "0" all disable it.
        return "1".equals(processSwitch);
    }
}
