/*
 * Wraps one guide payload together with success, error and trace fields.
 */
package com.aliyun.tongyi.hybridfeed.bean.chatguide

import java.io.Serializable

/**
 * 完整的引导数据对象
 */
class ColdChatGuideBean : Serializable {
    /**
     * This is nullable even though it starts as false, so readers must handle null separately from
     * false.
     */
    var success: Boolean? = false
    var errorCode: String? = null
    var errorMsg: String? = null
    var data: ColdChatGuideData? = null
    var traceId: String? = null
}
