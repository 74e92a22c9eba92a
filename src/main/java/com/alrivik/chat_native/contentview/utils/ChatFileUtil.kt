package com.alrivik.chat_native.contentview.utils

import com.alrivik.feature.webwindow.UrlLoadParam
import com.uc.sdk.ulog.ULog
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher

/** Opens what the chat's cards link to. */
object ChatFileUtil {
    /** Opens a link of a card in a web window, as the user's own action; from names the card that opened it. */
    @JvmStatic
    fun openUrl(url: String, from: String) {
        ULog.i("ChatFileUtil", "open $url from $from")
        val param = UrlLoadParam()
        param.url = url
        param.isUserAction = true
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, param)
    }
}
