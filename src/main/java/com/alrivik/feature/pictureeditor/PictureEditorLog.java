/*
 * Writes picture-editor log lines to ULog with a tag prefixed by "PictureEditorLog-", unless an
 * installed ISurgeon hook takes over the call.
 */
package com.alrivik.feature.pictureeditor;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.ulog.ULog;
import com.alrivik.config.ReleaseConfig;

public class PictureEditorLog {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(319706515);
    }

    public static void log(int level, String tag, String log) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{level, tag, log});
            return;
        }
        // level is not consulted here: every line goes out through ULog.i.
        ULog.i("PictureEditorLog-" + tag, log);
        ReleaseConfig.isTestOrUnofficialRelease();
    }
}
