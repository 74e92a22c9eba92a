/*
 * Matches the title of the chosen menu entry against the two labels, so a title that equals
 * neither does nothing.
 */
package com.aliyun.tongyi.chatcard

import android.app.Dialog
import android.content.Context
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.SendMsgModel

/**
 * Handles the copy and query entries of the custom text selection menu.
 */
class TYHybridChatBaseFragmentContextMenuAction(
    private val copyLabel: String,
    private val dialog: Dialog,
    private val fragment: TYHybridChatBaseFragment<*, *>,
    private val context: Context,
    private val queryLabel: String
) : Function2<String, String, Unit> {

    override fun invoke(title: String, selectedText: String) {
        if (title != copyLabel) {
            if (title == queryLabel) {
                // The dialog is dismissed before the message is sent, as in the copy branch.
                dialog.dismiss()
                val sendMsgModel = SendMsgModel(selectedText)
                // Both upload flags are cleared so this message carries only the selected text.
                sendMsgModel.needUploadFile = false
                sendMsgModel.needUploadImage = false
                fragment.sendMsg(sendMsgModel)
                return
            }
            return
        }
        dialog.dismiss()
        fragment.copyTextToClipboardAndShowToast(context, selectedText, context.getString(R.string.app_name), context.getString(R.string.msg_copy_done))
    }
}
