/*
 * Groups string ids under two nested interfaces: BIZ_ID for business scenarios and ENTRY for the
 * source an uploaded material comes from.
 */
package com.bririlin.skbase.aioss;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class AIOssConsts {

    static {
        // Runs once when the class is initialized.
        ReportUtil.addClassCallTime(1048724968);
    }

    /**
     * Interface fields are implicitly public static final, so each id is a compile-time constant
     * inlined into the code that reads it.
     */
    public interface BIZ_ID {

        //文生图
        String AI_IMAGE = "ai_image";

        //Ai书创
        String AI_WRITER = "ai_writer";

        //万能相机
        String CAMEO_CAMERA = "cameo_camera";

        //aigc场景下的万相视频生成
        String QWEN_REF_VIDEO = "qwen_ref_video";

    }

    /**
     * 素材上传来源
     */
    public interface ENTRY {

        //云机、网盘
        String CLOUD_DRIVE = "cloud_drive";

        //ugc视频
        String UGC = "ugc";

        //素材中心
        String MATERIAL = "material";

        //创作面板
        String CREATE_PANEL = "create_panel";

        //音乐生成视频
        String CREATE_BY_AUDIO = "create_by_audio";

        //AI应用图片参考
        String IMAGE_REFER = "image_refer";

        //万相视频生成
        String VIDEO_REFER = "video_refer";

    }

}
