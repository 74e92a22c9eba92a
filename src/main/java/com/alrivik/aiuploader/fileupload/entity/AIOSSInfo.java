/*
 * Holds one nullable map from NewAIOssCallbackResponse keys to AiSearchFileItem values. Its getter
 * and setter first offer the call to an ISurgeon dispatcher, under keys "1" and "2", before
 * touching the field.
 */
package com.alrivik.aiuploader.fileupload.entity;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

public final class AIOSSInfo {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Null until setUploadResultMap is called; the wildcard value type lets callers pass maps
     * whose values are any AiSearchFileItem subtype.
     */
    @Nullable
    private Map<NewAIOssCallbackResponse, ? extends AiSearchFileItem> uploadResultMap;

    static {
        ReportUtil.addClassCallTime(1008883668);
    }

    @Nullable
    public final Map<NewAIOssCallbackResponse, AiSearchFileItem> getUploadResultMap() {
        ISurgeon surgeon = $surgeonFlag;
        // When support accepts the flag for key "1", the dispatcher's result is returned in place
        // of the field.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Map) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // The cast drops the wildcard, so callers receive the map typed with plain
        // AiSearchFileItem values.
        return (Map)this.uploadResultMap;
    }

    public final void setUploadResultMap(@Nullable Map<NewAIOssCallbackResponse, ? extends AiSearchFileItem> uploadResultMap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, uploadResultMap});
            return;
        }
        this.uploadResultMap = uploadResultMap;
    }
}
