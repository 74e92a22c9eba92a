package com.alrivik.chat_native.config;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class CardJumpPreviewConfig {
    static {
        ReportUtil.addClassCallTime(89218076);
    }

    /**
     * Single shared object; the private constructor below keeps it the only one, though every
     * member is static and needs no instance.
     */
    @NotNull
    public static final CardJumpPreviewConfig INSTANCE = new CardJumpPreviewConfig();

    /** 文档编辑导出页 */
    @NotNull
    public static final String URL_DOC_EXPORT = "doc-preview-1218";

    /** ppt 详情页 */
    @NotNull
    public static final String URL_DETAIL = "blm/aippt-v1-1221/";

    @NotNull
    public static final String CHAT_SCENE = "qwen_chat";

    @NotNull
    public static final String DRS_ENTRY = "deepresearch_chatmobile_qianwen";

    /**
     * 文件预览
     */
    @NotNull
    public static final String URL_FILES_VIEWER = "blm/files-viewer-1224/index";

    /**
     * The PRE counterpart keeps the same path segment and differs only in host.
     */
    @NotNull
    public static final String DS_PATH_RELEASE = "https://p.chat-app.example/42cb43d2/index";
    @NotNull
    public static final String DS_PATH_PRE = "https://pre-p.browser-app.example/42cb43d2/index";

    /**
     * DRS
     */
    @NotNull
    public static final String DRS_STEP_PATH_RELEASE = "https://vt.chat-app.example/blm/assistant-chat-1215/drs";
    @NotNull
    public static final String DRS_STEP_PATH_PRE = "https://pre-vt.chat-app.example/blm/assistant-chat-1215/drs";

    /**
     * Step and report pages share one base path and differ only in the last segment, drs versus
     * chat-report.
     */
    @NotNull
    public static final String DRS_REPORT_PATH_RELEASE = "https://vt.chat-app.example/blm/assistant-chat-1215/chat-report";
    @NotNull
    public static final String DRS_REPORT_PATH_PRE = "https://pre-vt.chat-app.example/blm/assistant-chat-1215/chat-report";

    /**
     * 录音笔记
     */
    @NotNull
    public static final String RECORD_NOTE_RELEASE = "https://p.browser-app.example/assistant-record-note/record-result";

    @NotNull
    public static final String RECORD_NOTE_PRE = "https://pre-p.browser-app.example/assistant-record-note/record-result";

    /**
     * MOS
     */
    @NotNull
    public static final String MOS_PLAN_RELEASE = "https://p.chat-app.example";
    @NotNull
    public static final String MOS_PLAN_PRE = "https://pre-p.chat-app.example";

    /**
     * unified webpage
     */
    @NotNull
    public static final String UNIFIED_PAGE_HOST_RELEASE = "https://p.chat-app.example";
    /**
     * Same value as MOS_PLAN_PRE, and the RELEASE pair likewise matches MOS_PLAN_RELEASE; the
     * names are separate constants, so changing one does not move the other.
     */
    @NotNull
    public static final String UNIFIED_PAGE_HOST_PRE = "https://pre-p.chat-app.example";

    /**
     * host
     */
    @NotNull
    public static final String HOST_RELEASE = "https://vt.chat-app.example/";

    /**
     * Both general hosts end in a slash, and the path constants above start without one.
     */
    @NotNull
    public static final String HOST_PRE = "https://pre-vt.chat-app.example/";

    /**
     * Aliases HOST_PRE, so a change there also changes the PPT host; this class has no PPT release
     * counterpart.
     */
    @NotNull
    public static final String PPT_HOST_PRE = HOST_PRE;

    @NotNull
    public static final String SEC_PAGE_HOST_RELEASE = "https://p.chat-app.example/002f3976";

    @NotNull
    public static final String SEC_PAGE_HOST_PRE = "https://pre-p.browser-app.example/002f3976";

    /**
     * file preview
     */
    @NotNull
    public static final String FILE_PREVIEW_HOST_RELEASE = HOST_RELEASE;

    /**
     * The only test-environment host in this class, and the only one on plain http.
     */
    @NotNull
    public static final String FILE_PREVIEW_HOST_TEST = "http://vt.internal-test.example/";

    /**
     * This and FILE_PREVIEW_HOST_RELEASE alias HOST_PRE and HOST_RELEASE, so they follow any
     * change to those two.
     */
    @NotNull
    public static final String FILE_PREVIEW_HOST_PRE = HOST_PRE;

    private CardJumpPreviewConfig() { }
}
