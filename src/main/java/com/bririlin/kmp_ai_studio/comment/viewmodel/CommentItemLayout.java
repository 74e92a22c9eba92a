/*
 * Holds one mutable visibility flag for a comment item. Each accessor first asks InstrumentAPI
 * whether the static surgeon hook handles its key, and if so hands the call to the hook instead of
 * touching the field.
 */
package com.bririlin.kmp_ai_studio.comment.viewmodel;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class CommentItemLayout {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1270971552);
    }

    private boolean visible;

    public CommentItemLayout(boolean visible) {
        this.visible = visible;
    }

    public final boolean getVisible() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.visible;
    }

    public final void setVisible(boolean visible) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            // When key "2" is handled, the hook receives this and the new value, and the field is
            // left unchanged.
            surgeon.surgeon$dispatch("2", new Object[]{this, visible});
            return;
        }
        this.visible = visible;
    }
}
