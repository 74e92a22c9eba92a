/*
 * A TextView whose isFocused always returns true, so marquee scrolling, which TextView runs only
 * for focused or selected views, continues while another view holds real focus.
 */
package com.aliyun.tongyi.widget.header

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class MarqueeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    // Always report focus so the marquee keeps scrolling
    override fun isFocused(): Boolean {
        return true
    }
}
