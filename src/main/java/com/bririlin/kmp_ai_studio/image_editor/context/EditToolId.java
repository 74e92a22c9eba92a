/*
 * Singleton holder for the string ids of image editing tools and their options, such as clip and
 * expand ratios, upscale factors and beauty sub-tools. The values are what identify a tool, and
 * several differ from their field names, so trace usages by value. As compile-time constants they
 * are inlined into callers and never trigger the static block.
 */
package com.bririlin.kmp_ai_studio.image_editor.context;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

/**
 * 图片编辑工具的标识
 */
public final class EditToolId {
    @NotNull
    public static final EditToolId INSTANCE;
    /**
     * Value is "matting", not the field name; REMOVE, PASSERBY, CLIP, HD and PAINT likewise carry
     * values unlike their names.
     */
    @NotNull
    public static final String CUTOUT = "matting";
    @NotNull
    public static final String REMOVE = "erase";
    @NotNull
    public static final String AUTO_REMOVE = "auto";
    @NotNull
    public static final String MANUAL_REMOVE = "manual";
    @NotNull
    public static final String WAND = "wand";
    @NotNull
    public static final String PASSERBY = "human";
    /**
     * CLIP is "resize", while its option ids below start with "clip_".
     */
    @NotNull
    public static final String CLIP = "resize";
    @NotNull
    public static final String ORIGINAL = "clip_origin";
    @NotNull
    public static final String CLIP_FREE = "clip_free";
    /**
     * Clip ratio ids put width before height with an underscore, e.g. CLIP_169 is "clip_16_9" and
     * CLIP_916 is "clip_9_16".
     */
    @NotNull
    public static final String CLIP_11 = "clip_1_1";
    @NotNull
    public static final String CLIP_43 = "clip_4_3";
    @NotNull
    public static final String CLIP_34 = "clip_3_4";
    @NotNull
    public static final String CLIP_169 = "clip_16_9";
    @NotNull
    public static final String CLIP_916 = "clip_9_16";
    @NotNull
    public static final String FILTER = "filter";
    @NotNull
    public static final String ROTATE = "rotate";
    @NotNull
    public static final String ROTATE_LEFT = "rotate_left";
    @NotNull
    public static final String ROTATE_RIGHT = "rotate_right";
    @NotNull
    public static final String FLIP_VERTICAL = "filp_vertical";
    @NotNull
    public static final String FLIP_HORIZONTAL = "filp_horizontal";
    @NotNull
    public static final String HD = "super_resolution";
    /**
     * Upscale factor ids are bare strings "2x", "3x" and "4x", without the "super_resolution"
     * prefix.
     */
    @NotNull
    public static final String HD2X = "2x";
    @NotNull
    public static final String HD3X = "3x";
    @NotNull
    public static final String HD4X = "4x";
    @NotNull
    public static final String MOSAIC = "mosaic";
    @NotNull
    public static final String COLOR = "color";
    @NotNull
    public static final String REDRAW = "redraw";
    @NotNull
    public static final String HANDWRITING = "handwrite";
    @NotNull
    public static final String QUICK_EXPORT = "quick_export";
    @NotNull
    public static final String EDIT = "edit";
    /**
     * BEAUTY and all its sub-tool ids share the "beauty" prefix, e.g. FACE_RESHAPE is
     * "beauty_reshape".
     */
    @NotNull
    public static final String BEAUTY = "beauty";
    @NotNull
    public static final String FACE_RESHAPE = "beauty_reshape";
    @NotNull
    public static final String MAKEUP = "beauty_makeup";
    @NotNull
    public static final String SMOOTH = "beauty_smooth";
    @NotNull
    public static final String WHITEN = "beauty_whiten";
    @NotNull
    public static final String ONE_CLICK_BEAUTY = "beauty_oneclickeffect";
    @NotNull
    public static final String EXPAND = "expand";
    /**
     * Expand ratio ids follow the same width-underscore-height pattern as clip ratios, with an
     * "expand_" prefix.
     */
    @NotNull
    public static final String EXPAND_11 = "expand_1_1";
    @NotNull
    public static final String EXPAND_43 = "expand_4_3";
    @NotNull
    public static final String EXPAND_34 = "expand_3_4";
    @NotNull
    public static final String EXPAND_169 = "expand_16_9";
    @NotNull
    public static final String EXPAND_916 = "expand_9_16";
    @NotNull
    public static final String PAINT = "pen";
    @NotNull
    public static final String ERASER = "eraser";
    @NotNull
    public static final String TEXT = "text";
    @NotNull
    public static final String WATERMARK = "watermark";
    /**
     * RATIO_* ids carry no tool prefix, so "16_9" here differs from "clip_16_9" and "expand_16_9";
     * RATIO_ORIGIN is "origin" while ORIGINAL is "clip_origin".
     */
    @NotNull
    public static final String RATIO_ORIGIN = "origin";
    @NotNull
    public static final String RATIO_FREE = "free";
    @NotNull
    public static final String RATIO_16_9 = "16_9";
    @NotNull
    public static final String RATIO_1_1 = "1_1";
    @NotNull
    public static final String RATIO_3_4 = "3_4";
    @NotNull
    public static final String RATIO_4_3 = "4_3";
    @NotNull
    public static final String RATIO_9_16 = "9_16";
    static {
        ReportUtil.addClassCallTime(1461025205);
        // INSTANCE is the only field set at runtime; it is created after the report call.
        INSTANCE = new EditToolId();
    }

    private EditToolId() {
    }
}
