package com.alrivik.chat_native.contentview.chatlist.chat_message_view

import android.content.Context
import android.util.AttributeSet

/** A loading title whose dots keep their place: the missing ones are spaces, so the text doesn't move. */
class SuffixLoadingTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LoadingTextView(context, attrs) {
    override fun decorate(text: CharSequence, dots: Int): CharSequence =
        text.toString() + ".".repeat(dots) + " ".repeat(3 - dots)
}
