/*
 * Holds optional extension parameters for a feed card as one immutable value: every property is
 * nullable and defaults to null, so a caller or deserializer can fill in only the fields it has.
 */
package com.aliyun.tongyi.hybridfeed.bean.card

import androidx.annotation.Keep
import com.taobao.codetrack.sdk.util.ReportUtil

@Keep
data class ExtParams(
        val pluginCode: String? = null,
        val cardCode: String? = null,
        //图片来源
        val imageSource: String? = null,
        val bizSceneInfo: String? = null,
        val bizExtInfo: String? = null,
        val bizScene: String? = null,
        val canFeedback: Boolean? = null,
        val createTime: Long? = null,
        val canShow: Boolean? = null,
        //是否是历史消息
        val isHistoryMsg: Boolean? = null,
        val id: String? = null,
        val messageType: String? = null,
        val errorCode: String? = null,
        val errorMsg: String? = null,
        val isStatic: Boolean? = null,
        val incremental: Boolean? = null,
        val msgId: String? = null,
        val agentId: String? = null,
        val dismissWhenInSelectMode: Boolean? = null,
) {
    companion object {
        /**
         * Runs once, when the companion object is initialized, and passes this class's fixed
         * number to ReportUtil.
         */
        init {
            ReportUtil.addClassCallTime(10878158)
        }
    }
}
