package com.alrivik.chat_native.contentview.chatlist.chat_message_view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A title that shows it is still being written: while loading, its text is followed by dots that
 * grow one by one (". .. ..."), redrawn every few hundred milliseconds.
 */
open class LoadingTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    // No initializer: TextView's constructor sets the text before this class's initializers run.
    private lateinit var baseText: CharSequence
    private var dots = 0
    private var loading = false
    private val tick = object : Runnable {
        override fun run() {
            dots = dots % 3 + 1
            showText(decorate(baseText, dots))
            postDelayed(this, 400)
        }
    }

    fun isLoading(): Boolean = loading

    fun setLoading(loading: Boolean) {
        if (this.loading == loading) {
            return
        }
        this.loading = loading
        removeCallbacks(tick)
        if (loading) {
            dots = 0
            tick.run()
        } else {
            showText(baseText)
        }
    }

    /** The text shown while loading, with the given number of dots. */
    protected open fun decorate(text: CharSequence, dots: Int): CharSequence = text.toString() + ".".repeat(dots)

    override fun setText(text: CharSequence?, type: BufferType?) {
        baseText = text ?: ""
        super.setText(if (loading) decorate(baseText, dots) else text, type)
    }

    private fun showText(text: CharSequence) {
        super.setText(text, BufferType.NORMAL)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (loading) {
            removeCallbacks(tick)
            postDelayed(tick, 400)
        }
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(tick)
        super.onDetachedFromWindow()
    }
}
