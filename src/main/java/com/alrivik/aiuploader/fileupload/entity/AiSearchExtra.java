/*
 * Pairs an optional AiSearchImg with an optional AIOSSInfo. Each getter and setter first asks
 * InstrumentAPI whether the shared ISurgeon flag supports its own key, "1" to "4". If it does, the
 * call and its arguments go to surgeon$dispatch and the field is left alone.
 */
package com.alrivik.aiuploader.fileupload.entity;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.Nullable;

public final class AiSearchExtra {
    /**
     * Shared by all instances; when support rejects it for a key, that accessor reads or writes
     * its field directly.
     */
    private static transient ISurgeon $surgeonFlag;
    @Nullable
    private AiSearchImg img;
    @Nullable
    private AIOSSInfo ossInfo;

    static {
        ReportUtil.addClassCallTime(134733753);
    }

    @Nullable
    public final AiSearchImg getImg() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (AiSearchImg) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.img;
    }

    public final void setImg(@Nullable AiSearchImg img) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, img});
            // Returning here keeps a dispatched call from also writing img.
            return;
        }
        this.img = img;
    }

    @Nullable
    public final AIOSSInfo getOssInfo() {
        ISurgeon surgeon = $surgeonFlag;
        // Key "3" differs from the img keys, so the dispatcher can tell which accessor was called.
        if (InstrumentAPI.support(surgeon, "3")) {
            return (AIOSSInfo) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.ossInfo;
    }

    public final void setOssInfo(@Nullable AIOSSInfo ossInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, ossInfo});
            return;
        }
        this.ossInfo = ossInfo;
    }
}
