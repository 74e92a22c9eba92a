/*
 * One AI modality entry mapped from JSON by fastjson, with UI state for selection and expansion,
 * and a check whether it may appear as a tab.
 */
package com.alrivik.brarelor.component.aimode;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AiModalityItem {

    /**
     * When InstrumentAPI.support accepts this hook for id "1", isCanShowInTab returns the hook's
     * result instead.
     */
    private static transient ISurgeon $surgeonFlag;

    @JSONField(name = "key")
    public String toolId = "";

    /**
     * Starts as TAB_TYPE_ON, so an item whose JSON lacks is_tab stays showable as a tab.
     */
    @JSONField(name = "is_tab")
    public String isTab = AiModalityConfigKt.TAB_TYPE_ON;

    @JSONField(name = "title")
    public String title = "";

    @JSONField(name = "icon")
    public String icon = "";

    @JSONField(name = "wallpaper_selected_icon")
    public String wallpaperSelectedIcon = "";

    @JSONField(name = "selected_title")
    public String selectedTitle = "";

    /**
     * Carries no JSONField name, unlike the fields above.
     */
    public String drawableRes = "";

    public boolean isSelected = false;

    public boolean isExpand = false;

    static {
        ReportUtil.addClassCallTime(1237832941);
    }

    public boolean isCanShowInTab() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // Case-sensitive match: "1" and "true" give true, while "0", "TRUE" or null give false.
        return TextUtils.equals(isTab, AiModalityConfigKt.TAB_TYPE_ON) || TextUtils.equals(isTab, "true");
    }
}
