package com.aliyun.tongyi.hybridfeed.bean.entity

import com.alibaba.fastjson.JSONObject

/**
 * The payload of a SEND_QUERY event when a card sends a query with more than its text: the extra
 * info sent with it (bizExtInfo) and, for a recommended question, its params, userAction and
 * actionSource. The send-query handlers pass these on to the message list's listener.
 */
data class SendQueryEntity(
    val query: String,
    val bizExtInfo: JSONObject? = null,
    val params: JSONObject? = null,
    val userAction: String? = null,
    val actionSource: String? = null
)
