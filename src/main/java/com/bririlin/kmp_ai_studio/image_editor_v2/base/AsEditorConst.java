/*
 * Defines string keys for editor tab ids and edit business types, shared through one INSTANCE. The
 * values are compile-time constants, so code that reads them gets them inlined and does not load
 * this class; only touching INSTANCE runs the static block.
 */
package com.bririlin.kmp_ai_studio.image_editor_v2.base;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class AsEditorConst {
    /**
     * TAB_ID_TEXT and TAB_ID_MOSAIC hold the same values as TYPE_TEXT and TYPE_MOSAIC, so
     * comparing a tab id with equals against either type constant matches for these two.
     */
    @NotNull
    public static final String TAB_ID_TEXT = "text";
    @NotNull
    public static final String TAB_ID_MOSAIC = "mosaic";
    @NotNull
    public static final String TAB_ID_TEXT_FONT = "text_fonts";
    @NotNull
    public static final String TAB_ID_TEXT_STYLE = "text_style";
    @NotNull
    public static final String TAB_ID_TEXT_BUBBLE = "text_bubble";
    @NotNull
    public static final String TAB_ID_TEXT_FLOWER = "text_flower";

    /** 编辑业务类型：滤镜 */
    @NotNull
    public static final String TYPE_FILTER = "filter";
    /** 编辑业务类型：美颜 */
    @NotNull
    public static final String TYPE_BEAUTY = "beauty";
    /** 编辑业务类型：裁剪 */
    @NotNull
    public static final String TYPE_CROP = "crop";
    /** 编辑业务类型：调色 */
    @NotNull
    public static final String TYPE_COLOR = "color";
    @NotNull
    public static final String TYPE_LAYER_MERGE = "layer_merge";
    /** AI 编辑图片 */
    @NotNull
    public static final String TYPE_AI_EDIT_IMG = "aiEditImg";
    /** AI 生图 */
    @NotNull
    public static final String TYPE_GENERATE_IMG = "generateImg";
    @NotNull
    public static final String TYPE_LAYOUT = "layout";
    /** 马赛克 */
    @NotNull
    public static final String TYPE_MOSAIC = "mosaic";
    /** 文本 */
    @NotNull
    public static final String TYPE_TEXT = "text";
    /** 底图 */
    @NotNull
    public static final String TYPE_BASE_IMAGE = "base";

    @NotNull
    public static final String DEF_WITHOUT_RESOURCE_KEY_PREFIX =
            "def_without_resource";

    @NotNull
    public static final AsEditorConst INSTANCE;

    static {
        ReportUtil.addClassCallTime(1599194023);
        // INSTANCE is assigned after the load report, and the private constructor stops outside
        // code from making another one.
        INSTANCE = new AsEditorConst();
    }

    private AsEditorConst() {
    }
}
