package com.alrivik.chat_native.contentview.markdown.card.map;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class MDAMapNavViewKt {
    static {
        ReportUtil.addClassCallTime(1118854763);
    }

    /**
     * A compile-time String constant, so code using it gets the value inlined.
     */
    @NotNull
    public static final String TAG = "MDAMapNavView";
}
