package com.alrivik.chat_native.contentview.markdown.card

import android.content.Context
import android.util.AttributeSet
import com.alrivik.chat_native.contentview.markdown.MarkdownTextView

/** The plain markdown body of a card (a report's or an outline's text). */
class BasicMarkdownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : MarkdownTextView(context, attrs)
