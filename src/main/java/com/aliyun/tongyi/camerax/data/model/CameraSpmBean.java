/*
 * Holds one nullable MediaSourceTypeEnum value behind a getter and setter, with no other logic.
 * Each accessor first asks InstrumentAPI whether its id is supported and, if so, hands the call to
 * the ISurgeon dispatcher instead of touching the field.
 */
package com.aliyun.tongyi.camerax.data.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.camerax.constants.MediaSourceTypeEnum;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.Nullable;

public final class CameraSpmBean {
    private static transient ISurgeon $surgeonFlag;

    @Nullable
    private MediaSourceTypeEnum mediaSourceType;

    static {
        ReportUtil.addClassCallTime(1869447686);
    }

    @Nullable
    public final MediaSourceTypeEnum getMediaSourceType() {
        ISurgeon surgeon = $surgeonFlag;
        // Id "1" is the getter and "2" the setter; a dispatched getter returns whatever the
        // dispatcher yields, cast to the enum.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (MediaSourceTypeEnum) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.mediaSourceType;
    }

    public final void setMediaSourceType(@Nullable MediaSourceTypeEnum mediaSourceType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, mediaSourceType});
            return;
        }
        this.mediaSourceType = mediaSourceType;
    }
}
