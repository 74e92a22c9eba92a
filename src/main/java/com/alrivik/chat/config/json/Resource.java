/*
 * Holds a nullable primary and secondary string with getters and setters. Each accessor first asks
 * InstrumentAPI whether the shared static ISurgeon supports that accessor's own key. If so, the
 * call is handed to surgeon$dispatch and the field is not touched by the accessor; otherwise the
 * field is read or written directly.
 */
package com.alrivik.chat.config.json;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.Nullable;

public final class Resource {
    private static transient ISurgeon $surgeonFlag;

    @Nullable
    private String primary;

    @Nullable
    private String secondary;

    static {
        ReportUtil.addClassCallTime(341176433);
    }

    @Nullable
    public final String getPrimary() {
        ISurgeon iSurgeon = $surgeonFlag;
        // When supported, the dispatched result is cast to String and returned in place of the
        // stored field.
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.primary;
    }

    @Nullable
    public final String getSecondary() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (String) iSurgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.secondary;
    }

    public final void setPrimary(@Nullable String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            // On this branch the method does not assign primary itself; the new value goes only to
            // the dispatch call along with this.
            iSurgeon.surgeon$dispatch("2", new Object[]{this, str});
        } else {
            this.primary = str;
        }
    }

    public final void setSecondary(@Nullable String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, str});
        } else {
            this.secondary = str;
        }
    }
}
