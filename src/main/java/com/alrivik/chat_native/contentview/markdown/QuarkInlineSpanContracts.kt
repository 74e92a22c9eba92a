package com.alrivik.chat_native.contentview.markdown

import com.alrivik.chat_native.contentview.markdown.span.BaseInlineSpanViewModel

/** Where the inline card spans of an answer find their card's model, and hear of its updates (one observer a card). */
interface IQuarkInlineSpanDataProvider {
    fun getInlineSpanData(cardId: String): BaseInlineSpanViewModel?

    fun registerInlineObserver(cardId: String, observer: QuarkInlineSpanObserver<*>)

    fun unregisterInlineObserver(cardId: String)
}

/** An inline card span that follows its card's model. */
interface QuarkInlineSpanObserver<VM : BaseInlineSpanViewModel> {
    fun onInlineSpanDataUpdated(cardId: String, inlineSpanData: BaseInlineSpanViewModel)
}

/** Hears an inline card span shown (once) and tapped. */
interface QuarkInlineSpanTracker {
    fun onInlineSpanExposed(cardType: String, cardId: String, model: BaseInlineSpanViewModel)

    fun onInlineSpanClick(cardType: String, cardId: String, model: BaseInlineSpanViewModel)
}
