package com.brarelor.canvas.view

import android.animation.Animator
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.seltarel.utils.kotlinext.dpToPx

/**
 * The canvas's loading capsule: a spinner and the text of what is running, shown over the canvas
 * while the editor works and faded out when it is done.
 */
class AICanvasLoadingView(context: Context) : LinearLayout(context) {

    private val textView = TextView(context).apply {
        setTextColor(Color.WHITE)
        textSize = 13f
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setPadding(14.dpToPx(), 8.dpToPx(), 14.dpToPx(), 8.dpToPx())
        addView(ProgressBar(context), LayoutParams(16.dpToPx(), 16.dpToPx()).apply { marginEnd = 6.dpToPx() })
        addView(textView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    /** Shows [text] as what is running. */
    fun bind(text: String) {
        textView.text = text
    }

    /** Fades the capsule out; [listener] hears the fade's end (or its cancel). */
    fun hide(listener: Animator.AnimatorListener) {
        animate().alpha(0f).setDuration(HIDE_DURATION).setListener(listener).start()
    }

    private companion object {
        const val HIDE_DURATION = 300L
    }
}
