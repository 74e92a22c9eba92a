package com.aliyun.tongyi.widget.inputview

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText

/**
 * The app's text input field.
 */
open class TYEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : EditText(context, attrs, defStyleAttr)
