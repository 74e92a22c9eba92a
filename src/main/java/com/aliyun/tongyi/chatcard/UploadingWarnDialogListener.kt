/*
 * Handles the buttons of the warning shown when a message is sent while media or a file is still
 * uploading. The left button sends the held content at once, marked as not needing file upload.
 * Its input mode matches where the send came from, and afterwards the input view's afterMsgSent
 * runs. The right button only runs the base dialog behaviour.
 */
package com.aliyun.tongyi.chatcard

import android.content.DialogInterface
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.beans.SendMsgModel
import com.aliyun.tongyi.widget.dialog.TYGeneralCommonDialog
import com.aliyun.tongyi.widget.inputview.TYInputViewV2

internal class UploadingWarnDialogListener(
    private val from: TYHybridChatBaseFragment.UploadingWarnFrom,
    private val fragment: TYHybridChatBaseFragment<*, *>,
    private val content: String,
    private val bizExtInfo: JSONObject?,
) : TYGeneralCommonDialog.DialogListener() {

    override fun buttonLClick(dialog: DialogInterface?) {
        super.buttonLClick(dialog)
        // Only KEYBOARD and VOICE origins send; any other origin gets nothing beyond the base
        // handler.
        if (from === TYHybridChatBaseFragment.UploadingWarnFrom.KEYBOARD) {
            fragment.sendMsg(
                SendMsgModel(content).apply {
                    this.bizExtInfo = this@UploadingWarnDialogListener.bizExtInfo
                    needUploadFile = false
                    inputMode = TYInputViewV2.InputMode.KEYBOARD
                }
            )
            fragment.tyInputView.afterMsgSent()
        } else if (from === TYHybridChatBaseFragment.UploadingWarnFrom.VOICE) {
            fragment.sendMsg(
                SendMsgModel(content).apply {
                    this.bizExtInfo = this@UploadingWarnDialogListener.bizExtInfo
                    needUploadFile = false
                    inputMode = TYInputViewV2.InputMode.VOICE
                }
            )
            fragment.tyInputView.afterMsgSent()
        }
    }

    override fun buttonRClick(dialog: DialogInterface?) {
        super.buttonRClick(dialog)
    }
}
