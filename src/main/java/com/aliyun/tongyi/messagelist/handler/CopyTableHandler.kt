/*
 * Copies a table's text to the clipboard when a COPY_TABLE event asks for it. A guest is sent to
 * login instead. For a signed-in user, the event's map must hold copyTable as the string "true"
 * and a non-empty tableText. Then a success snackbar is shown and the text is set as the primary
 * clip. Every path returns true.
 */
package com.aliyun.tongyi.messagelist.handler

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.login.LoginManager
import com.aliyun.tongyi.messagelist.IMessageListPresenter
import com.aliyun.tongyi.widget.dialog.KAliyunUI

class CopyTableHandler : IEndPointEventHandler<IMessageListPresenter> {
    companion object {
        private val TAG = CopyTableHandler::class.java.simpleName
    }

    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.COPY_TABLE)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        // The guest check runs before any position or payload check, so a guest never copies
        // anything and is shown the login page.
        if (LoginManager.isGuestMode()) {
            LoginManager.openHavanaLogin(true)
            return true
        }
        // An out-of-range position, such as -1 or cardList.size, skips the copy silently but still
        // counts as handled.
        if (position >= 0 && position < cardList.size) {
            // A null obj returns early; an obj that is not a Map makes this cast throw
            // ClassCastException.
            val map = event.obj as Map<*, *>? ?: return true

            var copyTable = (map["copyTable"] as? String) ?: ""
            var tableText = (map["tableText"] as? String) ?: ""
            // copyTable is compared as text, so a Boolean true in the map fails the String cast,
            // becomes "" and skips the copy.
            if (copyTable == "true" && tableText.isNotEmpty()) {
                KAliyunUI.showSnackBar(
                    addon.obtainContext(),
                    "复制成功",
                    KAliyunUI.ToastType.SUCCESS
                )
                var clipboardManager =
                    addon.obtainContext()
                        .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The table text is used as both the clip label and its content.
                val clipData = ClipData.newPlainText(tableText, tableText)
                clipboardManager.setPrimaryClip(clipData)
            }
        }
        return true
    }
}
