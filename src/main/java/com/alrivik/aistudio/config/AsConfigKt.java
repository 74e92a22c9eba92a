/*
 * Holds the private mineUrl and spaceUrl page address strings and, when the class is initialized,
 * reports its first use to ReportUtil.
 */
package com.alrivik.aistudio.config;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class AsConfigKt {
    @NotNull
    private static final String mineUrl = "https://app.example/app/hybrid-fe/hybrid-assets/mineNew?hideNavBar=true&inFullScreen=1&qwcontainer=qk&webCompassApp=true&uc_biz_str=OPT:IMMERSIVE@1";

    @NotNull
    private static final String spaceUrl = "https://render.example/r/ai-studio-mobile/space?uc_biz_str=OPT:W_PAGE_REFRESH@0%7COPT:BACK_BTN_STYLE@0%7COPT:W_ENTER_ANI@1%7COPT:TOOLBAR_STYLE@0%7COPT:IMMERSIVE@1";

    static {
        // Runs once, at class initialization, passing a fixed numeric id.
        ReportUtil.addClassCallTime(1973302327);
    }
}
