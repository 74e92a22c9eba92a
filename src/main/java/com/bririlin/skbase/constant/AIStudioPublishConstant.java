/*
 * Holds three public string constants; as static final String literals they are inlined into any
 * code that reads them.
 */
package com.bririlin.skbase.constant;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 常量存储
 */
public class AIStudioPublishConstant {

    public static final String TXT_IMAGE_TO_VIDEO = "txt_image_to_video";

    /**
     * 文字生成特效视频
     */
    public static final String TXT_IMAGE_TO_SPECIAL_EFFECTS = "txt_image_to_special_effects";
    /**
     * 图片生成视频
     */
    public static final String PAG_VIDEO_IMAGE = "pag_video_image";

    static {
        // Runs once at class initialization.
        ReportUtil.addClassCallTime(1453717360);
    }
}
