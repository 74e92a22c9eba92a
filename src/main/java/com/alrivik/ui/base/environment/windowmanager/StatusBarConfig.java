/*
 * Holds status bar settings: whether the config applies, a background colour string and a style
 * code, with the STATUS_BAR_STYLE constants naming the codes. equals, hashCode and toString all
 * read the same three fields, so configs with equal fields compare and hash alike. Each method can
 * first be routed to surgeon$dispatch under its InstrumentAPI slot.
 */
package com.alrivik.ui.base.environment.windowmanager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Objects;

public class StatusBarConfig {
    private static transient ISurgeon $surgeonFlag;
    public static final int STATUS_BAR_STYLE_AUTO = 2;
    public static final int STATUS_BAR_STYLE_DARK = 0;
    public static final int STATUS_BAR_STYLE_LIGHT = 1;
    /**
     * The fields are public and mutable, so changing one after the object is placed in a
     * hash-based collection changes its hashCode.
     */
    public boolean enableConfig;
    public String statusBarBgColor;
    public int statusBarStyle;

    static {
        ReportUtil.addClassCallTime(1781570592);
    }

    @Override
    public String toString() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return "StatusBarConfig{enableConfig=" + this.enableConfig + ", statusBarBgColor=" + this.statusBarBgColor + ", statusBarStyle=" + this.statusBarStyle + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("2", new Object[]{this, o})).booleanValue();
        } else if (this == o) return true;
        if (!(o instanceof StatusBarConfig)) return false;
        StatusBarConfig that = (StatusBarConfig) o;
        if (this.enableConfig != that.enableConfig || this.statusBarStyle != that
                .statusBarStyle) {
            return false;
        }
        // Objects.equals treats two null colours as equal, and a null colour against a non-null
        // one as different.
        return Objects.equals(this.statusBarBgColor, that.statusBarBgColor);
    }

    @Override
    public int hashCode() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("3", new Object[]{this})).intValue();
        }
        int result = (this.enableConfig ? 1 : 0) * 31;
        String str = this.statusBarBgColor;
        // For example, enableConfig true, colour null and style 1 give (31 + 0) * 31 + 1 = 962.
        return ((result + (str != null ? str.hashCode() : 0)) * 31) + this.statusBarStyle;
    }
}
