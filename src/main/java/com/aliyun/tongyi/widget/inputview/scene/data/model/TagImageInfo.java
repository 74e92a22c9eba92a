/*
 * Holds a url string and a uuid string, either of which may be null, in a mutable Serializable
 * object. Each getter, setter and copy() first asks InstrumentAPI.support whether the $surgeonFlag
 * handler takes that method's key ("1" to "5"). When it does, the call goes to surgeon$dispatch
 * with this and any argument, and that result replaces the plain field access.
 */
package com.aliyun.tongyi.widget.inputview.scene.data.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TagImageInfo implements Serializable {
    /**
     * Static and transient, so one handler is shared by every instance and it is left out of
     * serialized data; each method reads it afresh at entry.
     */
    private static transient ISurgeon $surgeonFlag;
    @Nullable
    private String url;
    @Nullable
    private String uuid;

    static {
        // Runs once, when the class is loaded, and reports that load to ReportUtil before any
        // instance exists.
        ReportUtil.addClassCallTime(610571529);
    }

    @Nullable
    public final String getUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.url;
    }

    public final void setUrl(@Nullable String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, url});
            return;
        }
        this.url = url;
    }

    @Nullable
    public final String getUuid() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.uuid;
    }

    public final void setUuid(@Nullable String uuid) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, uuid});
            return;
        }
        this.uuid = uuid;
    }

    @NotNull
    public final TagImageInfo copy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (TagImageInfo) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        // Builds a shallow copy field by field; strings are immutable, so later setUrl or setUuid
        // calls on either object leave the other unchanged.
        TagImageInfo tagImageInfo = new TagImageInfo();
        tagImageInfo.url = this.url;
        tagImageInfo.uuid = this.uuid;
        return tagImageInfo;
    }
}
