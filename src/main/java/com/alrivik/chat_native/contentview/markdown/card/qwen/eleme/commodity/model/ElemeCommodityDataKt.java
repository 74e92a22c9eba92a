package com.alrivik.chat_native.contentview.markdown.card.qwen.eleme.commodity.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class ElemeCommodityDataKt {
    static {
        ReportUtil.addClassCallTime(1305677891);
    }

    /**
     * A compile-time String constant, so code using it gets the value inlined.
     */
    @NotNull
    public static final String CARD_TYPE_SHOP = "SHOP";
}
