/*
 * Holds one source value, fromPreviewPage, which marks a try-out of the publish card as started
 * from the preview page, with a single INSTANCE.
 */
package com.talvovex.home.cameo;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

/**
 * 发布卡片试用功能
 */
public final class EnTryFromConstant {

    @NotNull
    public static final EnTryFromConstant INSTANCE;

    /**
     * 来自预览页面
     */
    @NotNull
    public static final String FROM_PREVIEW_PAGE = "fromPreviewPage";

    static {
        ReportUtil.addClassCallTime(1167369570);
        INSTANCE = new EnTryFromConstant();
    }

    private EnTryFromConstant() {}
}
