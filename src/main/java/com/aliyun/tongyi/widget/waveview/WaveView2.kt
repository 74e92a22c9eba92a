package com.aliyun.tongyi.widget.waveview

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * The wave layer under the setting button; its host clips it to a rounded outline.
 */
class WaveView2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle)
