package com.aliyun.tongyi.widget.msgview

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import com.aliyun.tongyi.utils.DensityUtils

/** The agent card's picture clipped to a rounded rectangle, its corners radius dp. */
internal class AvatarOutlineProvider(
    private val target: View,
    private val radius: Float
) : ViewOutlineProvider() {

    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, DensityUtils.dp2px(target.context, radius).toFloat())
    }
}
