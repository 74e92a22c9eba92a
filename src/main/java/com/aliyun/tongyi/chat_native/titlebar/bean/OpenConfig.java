/*
 * Data holder for a tab's name, id and optional index, mapped to snake_case JSON keys by fastjson
 * annotations. Every getter, setter and toJsonString first asks the hot-patch hook whether it
 * handles that method's key, and if so returns the hook's result without touching the fields.
 * toJsonString serializes the whole bean with fastjson, so the JSONField names decide the output
 * keys.
 */
package com.aliyun.tongyi.chat_native.titlebar.bean;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

@Keep
public class OpenConfig {

    // Hot-patch hook; each method dispatches to it when a patch is installed.
    private static transient ISurgeon $surgeonFlag;

    @JSONField(name = "tab_name")
    private String tabName;

    @JSONField(name = "tab_id")
    private String tabId;

    /**
     * Boxed Integer, so a missing index stays null instead of defaulting to 0.
     */
    @JSONField(name = "tab_index")
    @Nullable
    private Integer tabIndex;

    static {
        ReportUtil.addClassCallTime(216579090);
    }

    public String getTabId() {
        ISurgeon surgeon = $surgeonFlag;
        // When a patch claims key "3", its result replaces the stored tabId.
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.tabId;
    }

    @Nullable
    public Integer getTabIndex() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Integer) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return this.tabIndex;
    }

    public String getTabName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.tabName;
    }

    public void setTabId(String tabId) {
        ISurgeon surgeon = $surgeonFlag;
        // A patch that handles key "4" takes over the write completely, and tabId is left
        // unchanged here.
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, tabId});
            return;
        }
        this.tabId = tabId;
    }

    public void setTabIndex(@Nullable Integer tabIndex) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, tabIndex});
            return;
        }
        this.tabIndex = tabIndex;
    }

    public void setTabName(String tabName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, tabName});
            return;
        }
        this.tabName = tabName;
    }

    public String toJsonString() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        // Keys come from the JSONField names, for example "tab_id" and "tab_index". fastjson
        // leaves out null fields by default, so an unset tabIndex does not appear in the output.
        return JSON.toJSONString(this);
    }

    public OpenConfig(String tabName, String tabId, @Nullable Integer tabIndex) {
        this.tabName = tabName;
        this.tabId = tabId;
        this.tabIndex = tabIndex;
    }

    /**
     * Leaves all three fields null; values arrive later through the setters.
     */
    public OpenConfig() {
    }
}
