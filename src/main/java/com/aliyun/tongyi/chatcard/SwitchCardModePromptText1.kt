/*
 * Returns the query item's query as prompt text when invoked, or an empty string if it is null.
 */
package com.aliyun.tongyi.chatcard

import com.aliyun.tongyi.hybridfeed.bean.chatguide.QueryItem

class SwitchCardModePromptText1(private val queryItem: QueryItem) : () -> String {
    override fun invoke(): String {
        return queryItem.query ?: ""
    }
}
