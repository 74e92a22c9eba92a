/*
 * Holds five string fields describing a camera entry (type, title, icon URL, target URL, subtitle)
 * as a mutable bean whose setters return this, so calls chain as in new
 * CameraEntryInfo().setType(a).setTitle(b). Every accessor first asks InstrumentAPI.support
 * whether the static $surgeonFlag handles that accessor's string id. If it does, the call and its
 * arguments go to surgeon$dispatch and that result is returned without reading or writing the
 * field.
 */
package com.alrivik.feature.study.edit.task.common;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CameraEntryInfo {
    /**
     * Static dispatch target shared by all instances; each accessor checks it under its own string
     * id before touching its field.
     */
    private static transient ISurgeon $surgeonFlag;

    private String type;
    private String title;
    private String iconUrl;
    private String targetUrl;
    private String subtitle;

    static {
        // Runs once when the class is initialized, registering the class through ReportUtil.
        ReportUtil.addClassCallTime(902442844);
    }

    public String getType() {
        // Ids pair up per field: the getter uses an odd id and its setter the next even one (type
        // 1/2, title 3/4, iconUrl 5/6, targetUrl 7/8, subtitle 9/10).
        if (InstrumentAPI.support(com.alrivik.feature.study.edit.task.common.CameraEntryInfo.$surgeonFlag, "1")) {
            return (String) com.alrivik.feature.study.edit.task.common.CameraEntryInfo.$surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return type;
    }

    public String getIconUrl() {
        if (InstrumentAPI.support(com.alrivik.feature.study.edit.task.common.CameraEntryInfo.$surgeonFlag, "5")) {
            return (String) com.alrivik.feature.study.edit.task.common.CameraEntryInfo.$surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        return iconUrl;
    }

    public String getTitle() {
        if (InstrumentAPI.support(com.alrivik.feature.study.edit.task.common.CameraEntryInfo.$surgeonFlag, "3")) {
            return (String) com.alrivik.feature.study.edit.task.common.CameraEntryInfo.$surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return title;
    }

    public String getTargetUrl() {
        if (InstrumentAPI.support(com.alrivik.feature.study.edit.task.common.CameraEntryInfo.$surgeonFlag, "7")) {
            return (String) com.alrivik.feature.study.edit.task.common.CameraEntryInfo.$surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }
        return targetUrl;
    }

    public String getSubtitle() {
        if (InstrumentAPI.support(com.alrivik.feature.study.edit.task.common.CameraEntryInfo.$surgeonFlag, "9")) {
            return (String) com.alrivik.feature.study.edit.task.common.CameraEntryInfo.$surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        }
        return subtitle;
    }

    public CameraEntryInfo setType(String type) {
        if (InstrumentAPI.support(com.alrivik.feature.study.edit.task.common.CameraEntryInfo.$surgeonFlag, "2")) {
            // On the dispatched path the caller gets whatever surgeon$dispatch returns, so a
            // setter chain continues on that object rather than necessarily on this.
            return (CameraEntryInfo) com.alrivik.feature.study.edit.task.common.CameraEntryInfo.$surgeonFlag.surgeon$dispatch("2", new Object[]{this, type});
        }
        this.type = type;
        // Returning this enables chaining; null values are stored as given, with no check.
        return this;
    }

    public CameraEntryInfo setIconUrl(String iconUrl) {
        if (InstrumentAPI.support(com.alrivik.feature.study.edit.task.common.CameraEntryInfo.$surgeonFlag, "6")) {
            return (CameraEntryInfo) com.alrivik.feature.study.edit.task.common.CameraEntryInfo.$surgeonFlag.surgeon$dispatch("6", new Object[]{this, iconUrl});
        }
        this.iconUrl = iconUrl;
        return this;
    }

    public CameraEntryInfo setTitle(String title) {
        if (InstrumentAPI.support(com.alrivik.feature.study.edit.task.common.CameraEntryInfo.$surgeonFlag, "4")) {
            return (CameraEntryInfo) com.alrivik.feature.study.edit.task.common.CameraEntryInfo.$surgeonFlag.surgeon$dispatch("4", new Object[]{this, title});
        }
        this.title = title;
        return this;
    }

    public CameraEntryInfo setTargetUrl(String targetUrl) {
        if (InstrumentAPI.support(com.alrivik.feature.study.edit.task.common.CameraEntryInfo.$surgeonFlag, "8")) {
            return (CameraEntryInfo) com.alrivik.feature.study.edit.task.common.CameraEntryInfo.$surgeonFlag.surgeon$dispatch("8", new Object[]{this, targetUrl});
        }
        this.targetUrl = targetUrl;
        return this;
    }

    public CameraEntryInfo setSubtitle(String subtitle) {
        if (InstrumentAPI.support(com.alrivik.feature.study.edit.task.common.CameraEntryInfo.$surgeonFlag, "10")) {
            return (CameraEntryInfo) com.alrivik.feature.study.edit.task.common.CameraEntryInfo.$surgeonFlag.surgeon$dispatch("10", new Object[]{this, subtitle});
        }
        this.subtitle = subtitle;
        return this;
    }
}
