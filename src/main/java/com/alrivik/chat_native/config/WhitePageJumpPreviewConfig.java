/*
 * Host URLs for release, test and PRE, plus relative page paths and a scene value, for opening
 * preview pages. The hosts end in a slash and the paths start without one; HOST_TEST is plain
 * http, the other two https.
 */
package com.alrivik.chat_native.config;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class WhitePageJumpPreviewConfig {
    static {
        ReportUtil.addClassCallTime(481006601);
    }

    @NotNull
    public static final WhitePageJumpPreviewConfig INSTANCE = new WhitePageJumpPreviewConfig();

    @NotNull
    public static final String HOST_RELEASE = "https://vt.chat-app.example/";

    @NotNull
    public static final String HOST_TEST = "http://vt.internal-test.example/";

    @NotNull
    public static final String HOST_PRE = "https://pre-vt.chat-app.example/";

    @NotNull
    public static final String URL_DETAIL = "blm/aiwriter-preview-1216/details_v2";

    /**
     * Outline and editor pages share the blm/aippt-v1-1221 base and differ only in the last
     * segment.
     */
    @NotNull
    public static final String PPT_URL_DETAIL = "blm/aippt-v1-1221/m-outline";

    @NotNull
    public static final String PPT_URL_EDITOR_DETAIL = "blm/aippt-v1-1221/m-editor";

    @NotNull
    public static final String PPT_SCENE = "qwen_chat";

    private WhitePageJumpPreviewConfig() {
    }

}
