package com.aliyun.tongyi.setting.bean

import androidx.annotation.Keep
import com.uc.sdk.cms.data.BaseCMSBizData

/**
 * The settings page's links as the remote configuration gives them (key qwen_setting_jump_link):
 * the benefits page, the user's home page, feedback, about and the account page. An empty one
 * leaves the page on its own default address.
 */
@Keep
data class QwenCmsSettingLink(
    var equity: String? = null,
    var userpage: String? = null,
    var feedback: String? = null,
    var application: String? = null,
    var account: String? = null
) : BaseCMSBizData()
