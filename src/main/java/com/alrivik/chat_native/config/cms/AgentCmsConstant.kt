/*
 * Reads feature switches from the CMS parameter service and exposes them as booleans. Each switch
 * is fetched once, on first read, and then kept for the life of the process.
 */
package com.alrivik.chat_native.config.cms

import com.uc.sdk.cms.CMSService
import com.alrivik.chat.config.BizId

object AgentCmsConstant {
    /**
     * Only the exact string "1" counts as enabled; any other value turns upload off.
     */
    private val enableChatPeUpload: Lazy<Boolean> = lazy {
        CMSService.getInstance().getParamConfig("cd_enable_chat_pe_upload", "1") == "1"
    }

    private val enableWebp: Lazy<Boolean> = lazy {
        CMSService.getInstance().getParamConfig("cms_aichat_enable_webp", "1") == "1"
    }

    /**
     * The CMS call runs on the first read of this property, not when the object loads.
     */
    val isChatPeUploadEnabled: Boolean
        get() = enableChatPeUpload.value

    val isWebpEnabled: Boolean
        get() = enableWebp.value

    @Deprecated("the cms_main_ai_chat__config has declared")
    fun getDefaultUrl(biz: BizId): String? {
        // Only the ai camera biz id reads the camera key; every other biz id falls through to the
        // chat key.
        return if (biz == BizId.aiCamera()) {
            CMSService.getInstance().getParamConfig(
                "cd_chat_ai_camera_default_url",
                "https://chat.app.example/apps/mchat/routes/chat?biz_id=ai_camera&uc_param_str=dsdnfrpfbivesscpgimibtbmnijblauputogpintnwktprchmtkp&uc_biz_str=OPT%3AWEB_MENU_DISABLE%401%7COPT%3ANIGHT_MODE_MASK%401%7COPT%3Aqk_long_clk%400%7COPT%3AFORCE_USER_SELECT%400%7COPT%3AW_PAGE_REFRESH%400%7COPT%3ADISABLE_RIGHT_BACK%401&webCompass=true&compass_params=name%3Aqkmchat&quark_ignore_history=true&\$kps_info&entry=camera"
            )
        } else {
            CMSService.getInstance().getParamConfig(
                "cd_chat_ai_chat_default_url",
                "https://chat.app.example/apps/mchat/routes/chat?biz_id=ai_chat&uc_param_str=dsdnfrpfbivesscpgimibtbmnijblauputogpintnwktprchmtkp&uc_biz_str=OPT%3AWEB_MENU_DISABLE%401%7COPT%3ANIGHT_MODE_MASK%401%7COPT%3Aqk_long_clk%400%7COPT%3AFORCE_USER_SELECT%400%7COPT%3AW_PAGE_REFRESH%400%7COPT%3ADISABLE_RIGHT_BACK%401&webCompass=true&compass_params=name%3Aqkmchat&quark_ignore_history=true&\$kps_info&entry=nav"
            )
        }
    }
}
