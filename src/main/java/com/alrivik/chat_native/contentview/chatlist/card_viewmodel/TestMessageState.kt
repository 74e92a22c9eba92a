/*
 * Immutable data holder for a text, a tag and a color-int text color, exposed only through
 * accessor functions since the properties are private.
 */
package com.alrivik.chat_native.contentview.chatlist.card_viewmodel

import android.graphics.Color
import androidx.annotation.ColorInt

data class TestMessageState(
    private val text: String,
    private val tag: String,
    @ColorInt private val textColor: Int
) {
    fun displayTag(): String {
        return tag
    }

    fun displayText(): String {
        return text
    }

    @ColorInt
    fun displayColor(): Int {
        return textColor
    }

    companion object {
        /**
         * Blank text and tag with black color.
         */
        fun getEmpty(): TestMessageState {
            return TestMessageState("", "", Color.BLACK)
        }
    }
}
