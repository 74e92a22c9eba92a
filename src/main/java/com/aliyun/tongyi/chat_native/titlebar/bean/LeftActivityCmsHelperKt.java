/*
 * Holds a private CMS code string for the left activity slot; the static block reports the class
 * through ReportUtil.
 */
package com.aliyun.tongyi.chat_native.titlebar.bean;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class LeftActivityCmsHelperKt {

    @NotNull
    private static final String leftActivityCmsCode = "cms_chat_native_left_activity";

    static {
        ReportUtil.addClassCallTime(92087868);
    }

}
