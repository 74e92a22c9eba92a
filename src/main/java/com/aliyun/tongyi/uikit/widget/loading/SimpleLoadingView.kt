package com.aliyun.tongyi.uikit.widget.loading

import android.content.Context
import android.util.AttributeSet

/**
 * The spinning loading view under the name the layouts and bindings use; it is the widget
 * package's SimpleLoadingView (startAnimation turns the icon, stopAnimation stops it).
 */
class SimpleLoadingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : com.aliyun.tongyi.widget.loading.SimpleLoadingView(context, attrs, defStyleAttr)
