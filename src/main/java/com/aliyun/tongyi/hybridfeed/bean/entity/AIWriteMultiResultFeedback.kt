/*
 * Serializable pair of nullable strings: a tab id and an action.
 */
package com.aliyun.tongyi.hybridfeed.bean.entity

import java.io.Serializable

class AIWriteMultiResultFeedback : Serializable {
    /**
     * 会话id
     */
    var tabId: String? = null
    /**
     * 点赞操作
     */
    var action: String? = null
}
