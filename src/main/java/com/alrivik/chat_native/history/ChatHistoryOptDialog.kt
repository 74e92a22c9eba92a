/*
 * A location dialog that, when constructed, paints its container with a semi-transparent black
 * backdrop, so content around the anchored view looks dimmed.
 */
package com.alrivik.chat_native.history

import android.content.Context
import android.graphics.Color
import android.view.View

import com.taobao.codetrack.sdk.util.ReportUtil
import com.alrivik.chat.dialog.ChatDialogContext
import com.alrivik.chat_native.contentview.dialog.view.ViewLocationDialog

class ChatHistoryOptDialog(context: Context, content: View, dialogContext: ChatDialogContext) :
    ViewLocationDialog(context, content, dialogContext) {


    companion object {
        init {
            ReportUtil.addClassCallTime(49366565)
        }
    }

    /**
     * Runs during construction, after the superclass constructor has finished.
     */
    init {
        initBackground()
    }

    fun initBackground() {
        getContainerView().setBackgroundColor(Color.parseColor("#33000000"))
    }

}
