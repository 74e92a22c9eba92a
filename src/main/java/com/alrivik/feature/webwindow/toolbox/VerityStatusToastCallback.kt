/*
 * Toast lifecycle callback that reports a chat-URL loading stat when the toast shows and does
 * nothing when it is dismissed.
 */
package com.alrivik.feature.webwindow.toolbox

import com.alrivik.feature.clouddrive.sniffer.SniffToolboxStatHelper
import com.alrivik.ui.toast.ToastLifeCycleCallback

class VerityStatusToastCallback : ToastLifeCycleCallback {
    override fun onShow() {
        SniffToolboxStatHelper.showChatUrlLoading()
    }

    override fun onDismiss() {
    }
}
