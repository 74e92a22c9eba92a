/*
 * Defines the string identifiers for the editor's tools and options: the edit and beauty groups,
 * crop and expand ratios, rotation, upscaling, blur, selection shapes and text formatting. The
 * values often differ from the constant names, so code that matches a received identifier must
 * compare against the value, not the name. A static block reports the class to ReportUtil when it
 * is first loaded. The private constructor leaves INSTANCE as the only object.
 */
package com.brarelor.panel.edit.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class ToolId {
    static {
        ReportUtil.addClassCallTime(845106303);
    }

    public static final ToolId INSTANCE = new ToolId();

    public static final String BEAUTY = "beauty";

    public static final String EDIT = "edit";

    // 扩图尺寸
    // 扩图1:1
    public static final String EXPAND_11 = "expand_1_1";
    // 扩图3:4
    public static final String EXPAND_34 = "expand_3_4";
    // 扩图4:3
    public static final String EXPAND_43 = "expand_4_3";
    // 扩图9:16
    public static final String EXPAND_916 = "expand_9_16";
    // 扩图16:9
    public static final String EXPAND_169 = "expand_16_9";
    // 重绘
    public static final String REDRAW = "redraw";
    //消除
    public static final String REMOVE = "erase";
    /**
     * The crop tool's identifier is "resize", while its ratio options use the "clip_" prefix and
     * the expand ratios above use "expand_". So the 3:4 ratio is "clip_3_4" when cropping and
     * "expand_3_4" when expanding.
     */
    public static final String CLIP = "resize";

    // 自由裁剪
    public static final String CLIP_FREE = "clip_free";
    // 原图
    public static final String ORIGINAL = "clip_origin";
    // 1:1
    public static final String CLIP_11 = "clip_1_1";
    // 3:4
    public static final String CLIP_34 = "clip_3_4";
    // 4:3
    public static final String CLIP_43 = "clip_4_3";
    // 9:16
    public static final String CLIP_916 = "clip_9_16";
    // 16:9
    public static final String CLIP_169 = "clip_16_9";

    /**
     * Rotation has one identifier of its own, and each of its two 90-degree directions has a
     * separate one, with left or right spelled as a prefix.
     */
    public static final String ROTATE = "rotate";

    // 左旋转90
    public static final String ROTATE_LEFT = "left_rotate_90";
    // 右旋转90
    public static final String ROTATE_RIGHT = "right_rotate_90";

    // 水平翻转
    public static final String FLIP_HORIZONTAL = "filp_horizontal";

    // 垂直翻转
    public static final String FLIP_VERTICAL = "filp_vertical";

    // 高清化 2x
    public static final String HD2X = "HD2x";

    // 高清化 3x
    public static final String HD3X = "HD3x";

    // 高清化 4x
    public static final String HD4X = "HD4x";

    public static final String MOTION_BLUR = "motion_blur";
    public static final String GAUSSIAN_BLUR = "gaussian_blur";
    /**
     * The upscaling, cutout and paint identifiers are "super_resolution", "matting" and "pen", not
     * words taken from their constant names.
     */
    public static final String HD = "super_resolution";

    public static final String CUTOUT = "matting";

    // 魔术棒
    public static final String WAND = "wand";

    // 方形
    public static final String SQUARE = "square";

    // 六边形
    public static final String HEXAGON = "hexagon";

    // 三角形
    public static final String TRIANGLE = "triangle";

    public static final String ERASER = "eraser";

    public static final String EXPAND = "expand";

    public static final String PAINT = "pen";

    public static final String HANDWRITING = "handwriting";

    public static final String WATERMARK = "watermark";

    // 一键美颜
    public static final String ONE_CLICK_BEAUTY = "beauty_oneclickeffect";

    // 美妆
    public static final String MAKEUP = "beauty_makeup";
    // 路人
    public static final String PASSERBY = "passerby";

    // 面部重塑
    public static final String FACE_RESHAPE = "beauty_reshape";

    // 美白
    public static final String WHITEN = "beauty_whiten";

    // 磨皮
    public static final String SMOOTH = "beauty_smooth";

    public static final String BOLD = "bold";

    public static final String ITALIC = "italic";

    public static final String UNDERLINE = "underline";
    public static final String STRIKETHROUGH = "strikethrough";
    public static final String TEXT_FLOWER = "text_flower";
    public static final String TEXT_BUBBLE = "text_bubble";
    public static final String TEXT_STYLE = "text_style";
    public static final String TEXT_FONT = "text_fonts";

    /**
     * Unlike the other constants, this name is in mixed case, and its value equals the name
     * exactly.
     */
    public static final String ColorPalette = "ColorPalette";

    private ToolId() {}
}
