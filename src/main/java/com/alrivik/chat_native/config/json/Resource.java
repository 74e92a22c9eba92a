/*
 * Mutable holder for a nullable key and value, both null until set and read or written only
 * through the accessors. Each accessor first checks the ISurgeon hook for its own id, 1 and 3 for
 * the getters, 2 and 4 for the setters, and hands the call to the hook when it reports support.
 */
package com.alrivik.chat_native.config.json;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.Nullable;

public final class Resource {
    private static transient ISurgeon $surgeonFlag;

    @Nullable
    private String key;

    @Nullable
    private String value;

    static {
        ReportUtil.addClassCallTime(77014322);
    }

    @Nullable
    public final String getKey() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.key;
    }

    @Nullable
    public final String getValue() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.value;
    }

    public final void setKey(@Nullable String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, str});
            // When the hook takes the call, this method returns without writing the field.
            return;
        }
        this.key = str;
    }

    public final void setValue(@Nullable String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, str});
            return;
        }
        this.value = str;
    }
}
