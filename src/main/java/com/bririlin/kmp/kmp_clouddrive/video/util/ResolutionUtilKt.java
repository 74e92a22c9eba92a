/*
 * Holds one private generic helper that runs a two-argument block only when neither argument is
 * null.
 */
package com.bririlin.kmp.kmp_clouddrive.video.util;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ResolutionUtilKt {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1233341230);
    }

    private static final <T1, T2> void runIfBothNotNull(T1 t1, T2 t2, Function2<? super T1, ? super T2, Unit> block) {
        // When the ISurgeon hook supports id "1", the call is handed to it and the null check
        // below is skipped.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{t1, t2, block});
            return;
        }
        // If either argument is null the block is not called at all, so it can take both as
        // non-null.
        if (t1 != null && t2 != null) {
            block.invoke(t1, t2);
        }
    }
}
