/*
 * Holds the string values that name each way into the picture editor and its secondary
 * picture-picking page. The static block reports class initialization to ReportUtil.
 */
package com.alrivik.feature.pictureeditor;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class PictureEditorEntranceScene {
    /**
     * 预览裁剪调节页面
     */
    public static final String NORMAL = "normal";
    /**
     * 批图进入预览裁剪调节页面
     */
    public static final String BATCH = "batch";
    /**
     * 拼图进入预览裁剪调节页面
     */
    public static final String PUZZLE = "puzzle";
    /**
     * 从网页草稿进入预览裁剪调节页面
     */
    public static final String DRAFT = "draft";

    /**
     * 从美化智能工具栏进入编辑页面
     */
    public static final String BEAUTIFY = "beautify";

    /**
     * 拼图替换单图的二次图片选择页面场景
     */
    public static final String PICK_SCENE_PUZZLE_REPLACE = "picture_editor_single_replace";

    /**
     * 进入多选的图片编辑器选择二次图片场景
     */
    public static final String PICK_SCENE_PICTURE_EDITOR = "picture_editor";

    static {
        // The fields are compile-time constants, so reading them does not trigger this block; it
        // runs only when the class itself is initialized.
        ReportUtil.addClassCallTime(1289368538);
    }
}
