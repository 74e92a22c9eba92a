/*
 * Mutable, serializable holder for a capsule's scene, status, tips text and an
 * InputViewCapsuleParam, all nullable and null until a setter runs. Every getter and setter first
 * asks InstrumentAPI whether the hotpatch hook supports its key. If it does, the call goes to the
 * hook and the field is not touched. Without a patch the class behaves as a plain bean.
 */
package com.aliyun.tongyi.widget.inputview.scene.data.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

import org.jetbrains.annotations.Nullable;

public final class InputViewCapsuleState implements Serializable {
    // Hotpatch hook; when a patch is installed, calls are dispatched to it
    private static transient ISurgeon $surgeonFlag;

    @Nullable
    private String scene;

    @Nullable
    private InputViewCapsuleParam bizExtParam;

    @Nullable
    private String tips;

    @Nullable
    private String status;

    static {
        ReportUtil.addClassCallTime(1938906430);
    }

    @Nullable
    public final InputViewCapsuleParam getBizExtParam() {
        // Keys come in getter/setter pairs per field: scene 1/2, status 3/4, tips 5/6, bizExtParam
        // 7/8. A patch that replaces only one half of a pair can leave reads and writes out of
        // step.
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (InputViewCapsuleParam) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }
        return bizExtParam;
    }

    @Nullable
    public final String getScene() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return scene;
    }

    @Nullable
    public final String getStatus() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return status;
    }

    @Nullable
    public final String getTips() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        return tips;
    }

    public final void setBizExtParam(@Nullable InputViewCapsuleParam bizExtParam) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            // When dispatched, the local field is not written, so a later getter returns the old
            // value unless the patch also handles key 7.
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, bizExtParam});
        } else {
            this.bizExtParam = bizExtParam;
        }
    }

    public final void setScene(@Nullable String scene) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, scene});
        } else {
            this.scene = scene;
        }
    }

    public final void setStatus(@Nullable String status) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, status});
        } else {
            this.status = status;
        }
    }

    public final void setTips(@Nullable String tips) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, tips});
        } else {
            this.tips = tips;
        }
    }
}
