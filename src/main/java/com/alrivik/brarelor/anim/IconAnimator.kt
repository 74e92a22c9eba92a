/*
 * Keeps an icon's x fixed and pins it to the container's moving bottom edge.
 */
package com.alrivik.brarelor.anim

import android.view.View

open class IconAnimator(
    private val container: View,
    parent: View,
    private val iconView: View
) : ElementAnimator(iconView) {
    private val bottomMargin = parent.height - iconView.y - iconView.height

    init {
        startPos.x = iconView.x
        endPos.x = iconView.x
    }

    override fun applyProgress(progress: Float) {
        super.applyProgress(progress)
        // The interpolated y is replaced: container height 100, bottomMargin 8, icon height 24
        // gives y 68.
        currentPos.y = container.layoutParams.height - bottomMargin - iconView.height
    }
}
