package com.aliyun.tongyi.uikit.widget

import android.content.Context
import android.util.AttributeSet
import com.aliyun.tongyi.uikit.CustomTextView

/**
 * A CustomTextView (it follows the user's font size) shown with its compound drawables, which the
 * buttons that use it set in their layouts.
 */
open class CustomSizeDrawableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : CustomTextView(context, attrs, defStyleAttr)
