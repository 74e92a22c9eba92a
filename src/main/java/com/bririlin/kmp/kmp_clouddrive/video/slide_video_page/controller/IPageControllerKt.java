/*
 * Holds one Chinese warning string saying the pre-play flow is not yet fully on KMP and that logic
 * changes here need the responsible owner.
 */
package com.bririlin.kmp.kmp_clouddrive.video.slide_video_page.controller;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class IPageControllerKt {
    @NotNull
    public static final String PAGE_CONTROLLER_DEPRECATED_TIP = "起播前置流程KMP尚未全量，此处涉及逻辑修改，请联系 相关负责人";

    static {
        ReportUtil.addClassCallTime(290849139);
    }
}
