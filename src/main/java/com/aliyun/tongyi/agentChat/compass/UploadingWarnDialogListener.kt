/*
 * Handles the warning dialog shown while files are still uploading. The right button sends the
 * pending text with the given business info and needUploadFile set to false, tagged with the input
 * mode that matches where the warning came from, then calls afterMsgSent on the input view. The
 * left button only runs the base behavior.
 */
package com.aliyun.tongyi.agentChat.compass

import android.content.DialogInterface
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.agentChat.compass.TYHybridChatCompassBaseFragment.UploadingWarnFrom
import com.aliyun.tongyi.beans.SendMsgModel
import com.aliyun.tongyi.widget.dialog.TYGeneralCommonDialog
import com.aliyun.tongyi.widget.inputview.TYInputViewV2

class UploadingWarnDialogListener(
    val `from` : TYHybridChatCompassBaseFragment.UploadingWarnFrom,
    private val fragment: TYHybridChatCompassBaseFragment<*, *>,
    private val content: String,
    private val bizExtInfo: JSONObject
) : TYGeneralCommonDialog.DialogListener() {
    override fun buttonRClick(di: DialogInterface?) {
        super.buttonRClick(di)
        // The two branches differ only in the input mode set on the message.
        when (from) {
            UploadingWarnFrom.KEYBOARD -> {
                fragment.sendMsg(SendMsgModel(content = content).apply {
                    // The labeled this is needed because, inside apply, a plain this is the
                    // SendMsgModel, and both classes have a property named bizExtInfo.
                    this.bizExtInfo = this@UploadingWarnDialogListener.bizExtInfo
                    needUploadFile = false
                    this.inputMode = TYInputViewV2.InputMode.KEYBOARD
                })
                // This runs after sendMsg returns, so the input view is reset only once the
                // message has been handed off.
                fragment.getInputView().afterMsgSent()
            }

            UploadingWarnFrom.VOICE -> {
                fragment.sendMsg(SendMsgModel(content = content).apply {
                    this.bizExtInfo = this@UploadingWarnDialogListener.bizExtInfo
                    needUploadFile = false
                    inputMode = TYInputViewV2.InputMode.VOICE
                })
                fragment.getInputView().afterMsgSent()
            }
        }
    }

    override fun buttonLClick(di: DialogInterface?) {
        super.buttonLClick(di)
    }
}
