/*
 * Defines the bizType string for the cameo profile edit page and a create_panel source string.
 * Both are exposed through a single INSTANCE that the private constructor keeps unique.
 */
package com.talvovex.home.cameo.profile.process;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class CameoProfileConst {
    @NotNull
    public static final CameoProfileConst INSTANCE;

    // 编辑页面的bizType
    @NotNull
    public static final String EDIT_CAMEO_BIZ_TYPE = "cameo_profile_edit";

    // 创建面板
    @NotNull
    public static final String CREATE_PANEL = "create_panel";

    static {
        ReportUtil.addClassCallTime(1566328405);
        INSTANCE = new CameoProfileConst();
    }

    private CameoProfileConst() {}
}
