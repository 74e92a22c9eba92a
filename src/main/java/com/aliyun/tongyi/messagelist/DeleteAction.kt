/*
 * Pairs the chat cards chosen for deletion with a localized confirmation title.
 */
package com.aliyun.tongyi.messagelist

import android.content.Context

import com.aliyun.tongyi.R
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData

data class DeleteAction(
    val selectedCards: List<BaseCardData>,
    val title: String,
) {
    companion object {
        /**
         * The count in the title comes from getDisplaySize() on the list, not from its size
         * property.
         */
        fun build(context: Context, selectedCards: List<BaseCardData>): DeleteAction {
            return DeleteAction(
                selectedCards,
                context.getString(
                    R.string.has_select_some_msg_chat_del,
                    selectedCards.getDisplaySize()
                )
            )
        }
    }
}
