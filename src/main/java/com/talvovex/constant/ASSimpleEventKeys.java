/*
 * Holds fixed string keys for simple event messages: a workbench tab click, a publisher selection,
 * a home category change, a soft input height update, an audio pick and a template report success.
 * One shared INSTANCE goes with them.
 */
package com.talvovex.constant;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

/**
 * 简单的事件通信用的，可以随便设计
 */
public final class ASSimpleEventKeys {
    @NotNull
    public static final ASSimpleEventKeys INSTANCE;

    /** 点击工作台Tab  */
    @NotNull
    public static final String AS_onEditorClickHome = "as_onEditorClickHome";

    /** 点击发布器 */
    @NotNull
    public static final String AS_onPublisherActivitySelect = "as_onPublisherActivitySelect";

    /** 工作台首页分类变化  */
    @NotNull
    public static final String AS_HOME_CATEGORY_CHANGED = "as_home_category_changed";

    /** 输入法高度更新  */
    @NotNull
    public static final String AS_updateSoftInputHeight = "as_updateSoftInputHeight";

    /** 选择音频 */
    @NotNull
    public static final String AS_AUDIO_PICKER = "as_audio_picker";

    /** 模版上报接口上报成功 */
    @NotNull
    public static final String AS_TEMPLATE_REPORT_SUCCESS = "as_template_report_success";

    static {
        ReportUtil.addClassCallTime(246906416);
        INSTANCE = new ASSimpleEventKeys();
    }

    /**
     * The private constructor keeps INSTANCE, built in the static block, as the only object of
     * this class.
     */
    private ASSimpleEventKeys() {}
}
