/*
 * Bundles the cards chosen for deletion with a localized title built from their displayed count.
 */
package com.aliyun.tongyi.mainchat

import android.content.Context
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.bririlin.browser.R

data class DeleteAction(val selectedCards: List<BaseCardData>, val title: String,) {
    companion object {
        /**
         * The title formats the string resource with getDisplaySize of the selection as its
         * argument, and the list is stored exactly as passed.
         */
        fun create(context: Context, selectedCards: List<BaseCardData>): DeleteAction {
            val title = context.getString(
                R.string.has_select_some_msg_chat_del,
                selectedCards.getDisplaySize()
            )

            return DeleteAction(selectedCards, title)
        }
    }
}
