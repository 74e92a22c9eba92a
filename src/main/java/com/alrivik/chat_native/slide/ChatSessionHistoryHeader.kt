/*
 * Builds the history panel's header in code: one title text view, centred vertically, which
 * getTitleView hands out so callers can restyle it.
 */
package com.alrivik.chat_native.slide

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.bririlin.browser.R

/** The head of the chat's session history panel: its title. */
class ChatSessionHistoryHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val titleView = TextView(context)

    init {
        gravity = Gravity.CENTER_VERTICAL
        titleView.setText(R.string.chat_native_history_title)
        // Sized in sp, so the title follows the user's font scale.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
        addView(titleView)
    }

    fun getTitleView(): TextView = titleView
}
