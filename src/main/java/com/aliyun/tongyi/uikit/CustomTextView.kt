package com.aliyun.tongyi.uikit

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import com.aliyun.tongyi.uikit.util.FontSizeManager

/**
 * A TextView that follows the user's font size setting: its text size is the size it was given,
 * times FontSizeManager's amplifier, now and at each updateFontSize().
 */
open class CustomTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val baseTextSizePx: Float = textSize

    init {
        updateFontSize()
    }

    fun updateFontSize() {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSizePx * FontSizeManager.getAmplifier())
    }
}
