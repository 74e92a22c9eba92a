package com.bririlin.kmp_ai_studio.cameo

import com.bririlin.kmp_ai_studio.cameo.util.CameoStrConst
import com.uc.sdk.cms.CMSService

/** The cameo pages' remote switches and texts, each with its default when no configuration is delivered. */
object CameoCMSHelper {
    private const val KEY_VIDEO_UPLOAD = "cameo_video_upload_enable"
    private const val KEY_CREATE_TYPE_TEXT = "cameo_create_type_text_"

    /** Whether a cameo may be made from a video as well as from pictures. */
    fun isVideoUploadEnabled(): Boolean =
        CMSService.getInstance().getParamConfig(KEY_VIDEO_UPLOAD, "0") == "1"

    fun getCreateTypeText(createType: CameoStrConst.Create.CreateType): String {
        val default = when (createType) {
            CameoStrConst.Create.CreateType.DO_SAME_SECONDARY_CREATION -> "一键同款"
            CameoStrConst.Create.CreateType.CAMEO_SECONDARY_CREATION -> "换人再创作"
            CameoStrConst.Create.CreateType.CREATION -> "创作"
        }
        return CMSService.getInstance().getParamConfig(KEY_CREATE_TYPE_TEXT + createType.name.lowercase(), default) ?: default
    }
}
