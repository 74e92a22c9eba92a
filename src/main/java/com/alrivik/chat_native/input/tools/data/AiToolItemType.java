/*
 * Holds the string keys that tag AI tool item types: title, query send, deep link, select button,
 * title-plus-content and router. The private constructor and the single INSTANCE keep it a holder
 * that callers cannot instantiate.
 */
package com.alrivik.chat_native.input.tools.data;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class AiToolItemType {
    private AiToolItemType() {

    }

    @NotNull
    public static final String TYPE_TITLE = "title";

    @NotNull
    public static final String TYPE_SEND_QUERY = "send_query";

    @NotNull
    public static final String TYPE_DEEPLINK = "deeplink";

    /**
     * 选择按钮
     */
    @NotNull
    public static final String TYPE_SELECT_BUTTON = "select_button";

    /**
     * 标题 + 内容
     */
    @NotNull
    public static final String TYPE_TITLE_CONTENT = "title_content";

    @NotNull
    public static final String TYPE_ROUTER = "router";

    @NotNull
    public static final AiToolItemType INSTANCE;

    static {
        ReportUtil.addClassCallTime(1622226739);
        // Assigned once when the class first loads, after the report call, so INSTANCE is the only
        // object ever built.
        INSTANCE = new AiToolItemType();
    }
}
