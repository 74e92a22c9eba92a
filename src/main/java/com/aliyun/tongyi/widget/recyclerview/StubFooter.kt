/*
 * An empty view that serves as a spacer footer. It draws nothing and sets itself to full parent
 * width and a 68dp height when created.
 */
package com.aliyun.tongyi.widget.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.aliyun.tongyi.kit.utils.UiKitUtils

class StubFooter @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(context, attrs, defStyle) {
    init {
        val height = UiKitUtils.dp2px(context, 68f)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
    }
}
