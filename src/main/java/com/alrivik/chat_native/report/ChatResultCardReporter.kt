package com.alrivik.chat_native.report

import com.uc.sdk.ulog.ULog

/** Reports what is done with an answer's result cards (shown, clicked), by the answer's request. */
class ChatResultCardReporter {

    fun reportCardClick(requestId: String, area: String, cardId: String?, cardType: String) {
        ULog.i(TAG, "click $requestId $area $cardType $cardId")
    }

    fun reportCardExpose(requestId: String, cardType: String, cardId: String?) {
        ULog.i(TAG, "expose $requestId $cardType $cardId")
    }

    private companion object {
        const val TAG = "ChatResultCard"
    }
}
