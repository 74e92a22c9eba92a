/*
 * Reads the adjust part of an activity window's soft input mode, unless a registered hook answers
 * for key "1" instead.
 */
package com.alrivik.chat.input.imeani;

import android.app.Activity;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class ImeStateCallbackKt {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(735550730);
    }

    private static final int getSoftInputMode(Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        // When InstrumentAPI.support accepts $surgeonFlag for key "1", the hook's boxed Integer is
        // returned and the window is never read.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{activity});
        }
        // 240 is 0xF0, SOFT_INPUT_MASK_ADJUST; it drops the low state bits, e.g. adjustResize with
        // stateHidden, 0x12, gives 0x10.
        return activity.getWindow().getAttributes().softInputMode & 240;
    }
}
