/*
 * A plain TextView subclass whose @JvmOverloads constructors let it be inflated from XML or
 * created in code; it adds no behavior.
 */
package com.aliyun.tongyi.markwon

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

@SuppressLint("AppCompatCustomView")
class ImageTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) :
    TextView(context, attrs, defStyleAttr, defStyleRes) {
}
