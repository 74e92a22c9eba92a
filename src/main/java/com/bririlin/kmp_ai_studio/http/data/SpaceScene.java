/*
 * Singleton holder of five snake-case scene code strings. As compile-time constants they are
 * copied into callers, so changing one requires recompiling every user, and reading them never
 * runs the static block.
 */
package com.bririlin.kmp_ai_studio.http.data;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class SpaceScene {

    static {
        ReportUtil.addClassCallTime(1701894723);
    }

    /**
     * INSTANCE is created eagerly at class initialization; the private constructor keeps it the
     * only instance.
     */
    @NotNull
    public static final SpaceScene INSTANCE = new SpaceScene();

    private SpaceScene() {
    }

    /**
     * 文生图
     */
    @NotNull
    public static final String TXT_TO_IMAGE = "txt_to_image";

    /**
     * pag视频
     */
    @NotNull
    public static final String PAG_VIDEO_IMAGE = "pag_video_image";

    /**
     * 文照(图+文)绘视频
     */
    @NotNull
    public static final String TXT_IMAGE_TO_VIDEO = "txt_image_to_video";

    /**
     * 文照(图+文)绘特效视频
     */
    @NotNull
    public static final String TXT_IMAGE_TO_SPECIAL_EFFECTS = "txt_image_to_special_effects";

    /**
     * 传统素材效果渲染
     */
    @NotNull
    public static final String TRADITIONAL_EFFECT_RENDER = "traditional_effect_render";
}
