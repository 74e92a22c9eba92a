/*
 * Holds fixed string values callers pass in: entry point names for file selection, the key for a
 * flag saying whether login is required, and the two accepted file type values. The static block
 * makes one ReportUtil.addClassCallTime call when the class is initialized.
 */
package com.alrivik.aiuploader.service;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

/**
 * 传入参数，固定的key
 */
public final class FileSelectServiceKt {

    @NotNull
    public static final String ENTRY_CHAT = "chat";
    @NotNull
    public static final String ENTRY_SEARCH_PAGE = "middle_searchpage";
    @NotNull
    public static final String ENTRY_SEARCH_PAGE_TRANSLATE = "middle_searchpage_translate";
    @NotNull
    public static final String ENTRY_SEARCH_PAGE_AI_WRITE = "middle_searchpage_ai_write";
    @NotNull
    public static final String ENTRY_HOME_PAGE_ADD_BTN = "homepage_add_btn";

    /**
     * 传入参数：是否不需要登录
     * true：不需要登录，false：需要登录
     */
    @NotNull
    public static final String KEY_NO_NEED_LOGIN = "no_need_login";

    /**
     * 文件类型：图片类型
     */
    @NotNull
    public static final String FILE_TYPE_PHOTO = "image";
    /**
     * 文件类型：文件
     */
    @NotNull
    public static final String FILE_TYPE_DOC = "file";

    static {
        ReportUtil.addClassCallTime(1798014293);
    }
}
