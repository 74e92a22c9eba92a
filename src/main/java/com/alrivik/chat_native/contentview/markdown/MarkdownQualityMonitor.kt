package com.alrivik.chat_native.contentview.markdown

import com.uc.sdk.ulog.ULog

/** Collects the faults met while an answer's markdown and cards are shown, by request. */
object MarkdownQualityMonitor {
    private const val TAG = "MarkdownQualityMonitor"

    fun report(
        requestId: String,
        errorType: String,
        errorMessage: String,
        isCurrentMessage: Boolean,
        extraInfo: String,
        cardId: String
    ) {
        ULog.w(TAG, "request=$requestId type=$errorType current=$isCurrentMessage card=$cardId $errorMessage $extraInfo")
    }
}
