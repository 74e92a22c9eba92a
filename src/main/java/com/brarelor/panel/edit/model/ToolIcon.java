/*
 * Maps editor tools to the file names of their icon images, with one String constant per tool. A
 * static block reports the class to ReportUtil when the class is first loaded. The private
 * constructor leaves INSTANCE as the only object of the class. Most constant names mirror those
 * used for tool identifiers and labels, but the values here are only file names, and callers
 * decide where the files are looked up.
 */
package com.brarelor.panel.edit.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class ToolIcon {
    static {
        ReportUtil.addClassCallTime(1740061370);
    }

    public static final ToolIcon INSTANCE = new ToolIcon();

    public static final String CLIP = "ai_editor_clip.png";
    public static final String EXPAND = "ai_editor_expand.png";
    public static final String REMOVE = "ai_editor_remove.png";
    public static final String CUTOUT = "ai_editor_cutout.png";
    public static final String WAND = "ai_editor_wand.png";
    public static final String ERASER = "ai_editor_eraser.png";
    public static final String PAINT = "ai_editor_paint.png";
    public static final String HANDWRITING = "ai_editor_handwriting.png";
    public static final String WATERMARK = "ai_editor_watermark.png";
    public static final String HD = "ai_editor_HD.png";
    public static final String ONE_CLICK_BEAUTY = "ai_editor_one_click_beauty.png";
    public static final String MAKEUP = "ai_editor_makeup.png";
    public static final String PASSERBY = "ai_editor_passerby.png";
    public static final String FACE_RESHAPE = "ai_editor_face_reshape.png";
    public static final String WHITEN = "ai_editor_whiten.png";
    public static final String SMOOTH = "ai_editor_smooth.png";
    /**
     * The text-format icons use the "brarelor_" prefix rather than "ai_editor_".
     */
    public static final String BOLD = "brarelor_text_bold.png";
    public static final String ITALIC = "brarelor_text_italic.png";
    public static final String UNDERLINE = "brarelor_text_underline.png";
    public static final String STRIKETHROUGH = "brarelor_text_strikethrough.png";
    /**
     * Unlike every other icon here, the colour palette icon is a WebP file, so a lookup that
     * assumes the .png extension will not find it.
     */
    public static final String COLORPALETTE = "brarelor_text_color_palette.webp";

    /**
     * Holds the same file name as CLIP, so the free crop option and the crop tool show the same
     * image.
     */
    public static final String CLIP_FREE = "ai_editor_clip.png";
    public static final String ORIGINAL = "ai_editor_original.png";
    public static final String RATIO_1_1 = "ai_editor_ratio_1_1.png";
    public static final String RATIO_3_4 = "ai_editor_ratio_3_4.png";
    public static final String RATIO_4_3 = "ai_editor_ratio_4_3.png";
    public static final String RATIO_9_16 = "ai_editor_ratio_9_16.png";
    public static final String RATIO_16_9 = "ai_editor_ratio_16_9.png";
    public static final String ROTATE = "ai_editor_rotate.png";
    public static final String ROTATE_LEFT = "ai_editor_rotate_left.png";
    public static final String ROTATE_RIGHT = "ai_editor_rotate_right.png";
    /**
     * The value spells "filp", and the flip identifiers in ToolId use the same spelling.
     */
    public static final String FLIP_HORIZONTAL = "ai_editor_filp_horizontal.png";
    public static final String FLIP_VERTICAL = "ai_editor_filp_vertical.png";
    public static final String HD2X = "ai_editor_HD2x.png";
    public static final String HD3X = "ai_editor_HD3x.png";
    public static final String HD4X = "ai_editor_HD4x.png";

    private ToolIcon() {}
}
