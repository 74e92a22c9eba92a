/*
 * Lists the string values that mark where a cameo was created from: a direct template tap, a
 * template remix that opens the edit page, or an AI edit tap on the preview page.
 */
package com.talvovex.home.cameo;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

/**
 * 表示cameo的来源是什么
 */
public final class CreateFromConstant {
    @NotNull
    public static final CreateFromConstant INSTANCE;

    /** 直接点击模版创建 */
    @NotNull
    public static final String TEMPLATE_CREATE = "template_create";
    /** remix且跳转到编辑页面 */
    @NotNull
    public static final String TEMPLATE_REMIX = "template_remix";
    /** 预览页面点击AI编辑 */
    @NotNull
    public static final String PREVIEW_AI_EDIT_CLICK = "preview_ai_edit_click";

    static {
        ReportUtil.addClassCallTime(1590270331);
        INSTANCE = new CreateFromConstant();
    }

    private CreateFromConstant() {}
}
