/*
 * String constants for AI modality: the tab flags used by AiModalityItem.isTab, and three entry
 * names.
 */
package com.alrivik.brarelor.component.aimode;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class AiModalityConfigKt {

    /**
     * Default for AiModalityItem.isTab; isCanShowInTab accepts this or "true".
     */
    @NotNull
    public static final String TAB_TYPE_ON = "1";

    /**
     * Like any other isTab value besides "1" and "true", this makes isCanShowInTab return false.
     */
    @NotNull
    public static final String TAB_TYPE_OFF = "0";

    @NotNull
    public static final String AI_MODEL_ENTRY_HOME = "home";

    @NotNull
    public static final String AI_MODEL_ENTRY_SEARCH_PAGE = "search_page";

    @NotNull
    public static final String AI_MODEL_ENTRY_CHAT = "chat";

    static {
        ReportUtil.addClassCallTime(1537248781);
    }
}
