/*
 * Serializable data object for a guide card, holding a template name, version, title texts, button
 * label and button link, with a check that the card carries both titles.
 */
package com.aliyun.tongyi.pasteboardcode.model

import com.aliyun.tongyi.guide.mainchatguide.models.IColdChatGuideContent
import java.io.Serializable

class BuwangActiveResultRealtimeConfig : Serializable, IColdChatGuideContent {
    // 模板名称
    var templateName: String? = null

    // 版本
    var version: String? = null

    // 需要展示的主标题
    var mainTitle: String? = null

    // 需要展示的标题
    var subTitle: String? = null

    // 需要展示的描述文字
    var desc: String? = null

    // 按钮文案
    var buttonText: String? = null

    // 按钮的跳转链接
    var jumpUrl: String? = null
    /**
     * Only the two titles are checked, so desc, buttonText and jumpUrl may be null and the data
     * still counts as valid.
     */
    fun isValid(): Boolean {
        // 主标题和副标题均不为空时数据才有效
        return if (mainTitle != null && mainTitle!!.length > 0 && subTitle != null && subTitle!!.length > 0) {
            true
        } else false
    }
}
