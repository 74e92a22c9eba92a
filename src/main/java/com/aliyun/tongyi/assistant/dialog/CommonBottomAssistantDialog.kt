package com.aliyun.tongyi.assistant.dialog

import android.content.Context
import com.aliyun.tongyi.widget.dialog.CommonBottomStyleExitDialog

/**
 * The assistant screens' bottom confirm dialog (title, message, a cancel and a confirm button):
 * the app's CommonBottomStyleExitDialog, under the parameter names these screens use.
 */
object CommonBottomAssistantDialog {

    interface IListener : CommonBottomStyleExitDialog.IListener

    fun newInstance(
        context: Context,
        title: String,
        msg: String,
        leftMsg: String,
        rightMsg: String,
        listener: IListener
    ): CommonBottomStyleExitDialog {
        return CommonBottomStyleExitDialog.newInstance(context, title, msg, leftMsg, rightMsg, listener)
    }
}
