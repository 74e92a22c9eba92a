package com.alrivik.chat_native.contentview.markdown.utils

import com.alrivik.chat_native.contentview.markdown.QuarkCustomBlockHandler
import com.uc.sdk.ulog.ULog

/** Reports what is done with the cards of an answer (shown, clicked), with the answer's request. */
class ChatCommonCardReporter(private val handler: QuarkCustomBlockHandler) {

    fun reportCardExpose(cardType: String, cardId: String?) {
        ULog.i("ChatCardReporter", "expose ${handler.getMessageViewModel().getMessageModel().getRequestId()} $cardType $cardId")
    }
}
