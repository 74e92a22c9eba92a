/*
 * Puts a shadow behind a view's current background and widens its padding by the blur radius so
 * the content stays clear of the shadow. If the view has a background, it is stacked above the
 * shadow and inset by the same radius. If it has none, the shadow drawable alone becomes the
 * background. Calling this again wraps the result in another shadow and adds the radius to the
 * padding a second time.
 */
package com.talvovex.home.tab.editor.card

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.View

fun View.applyShadow(
    shadowColor: Int = Color.argb(26, 0, 0, 0), // 10%透明度黑色
    shadowRadius: Float = 6f,  // 阴影模糊半径
    shadowDx: Float = 0f,     // 水平偏移
    shadowDy: Float = 6f,       // 向下偏移
    cornerRadius: Float = 0f   // 圆角半径，默认直角
) {

    // The padding is read before the background is replaced, because setting a background can
    // change the view's padding.
    val originalBackground: Drawable? = this.background
    val originalPadding = Padding(
        this.paddingLeft,
        this.paddingTop,
        this.paddingRight,
        this.paddingBottom
    )

    val shadowDrawable = ShadowDrawable(
        shadowColor = shadowColor,
        shadowRadius = shadowRadius,
        shadowDx = shadowDx,
        shadowDy = shadowDy,
        cornerRadius = cornerRadius
    )

    val layers = if (originalBackground != null) {
        LayerDrawable(arrayOf(shadowDrawable, originalBackground)).apply {
            val paddingOffset = shadowRadius.toInt()
            // Original background inset by the radius on each side, e.g. 6 on the left.
            setLayerInset(
                1, // 内容层索引
                paddingOffset,
                paddingOffset,
                paddingOffset,
                paddingOffset
            )
        }
    } else {
        shadowDrawable
    }

    this.background = layers

    // The radius is truncated: 6.8 becomes 6, so a left padding of 10 becomes 16.
    val offset = shadowRadius.toInt()
    this.setPadding(
        originalPadding.left + offset,
        originalPadding.top + offset,
        originalPadding.right + offset,
        originalPadding.bottom + offset
    )
}
