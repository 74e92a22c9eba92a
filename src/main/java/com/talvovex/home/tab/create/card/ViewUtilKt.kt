/*
 * Gives a view a drop shadow by placing a ShadowDrawable behind its current background. It also
 * grows the padding by the shadow radius on every side, so the content stays clear of the shadow
 * band. With no background, the shadow drawable alone becomes the background. A second call stacks
 * another shadow and adds the padding again, because it rereads the current background and
 * padding.
 */
@file:JvmName("ViewUtilKt")

package com.talvovex.home.tab.create.card

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.View

fun View.applyShadow(
    color: Int = Color.argb(26, 0, 0, 0),
    shadowRadius: Float = 6f,
    shadowDx: Float = 0f,
    shadowDy: Float = 6f,
    cornerRadius: Float = 0f
) {
    val originalBackground = background

    val originalPadding = Padding(
        paddingLeft,
        paddingTop,
        paddingRight,
        paddingBottom
    )

    val shadowDrawable = ShadowDrawable(
        color = color,
        shadowRadius = shadowRadius,
        shadowDx = shadowDx,
        shadowDy = shadowDy,
        cornerRadius = cornerRadius
    )

    val newBackground = if (originalBackground != null) {
        // Order matters here: the shadow at index 0 is drawn first, and the original background at
        // index 1 is drawn over it.
        val layerDrawable = LayerDrawable(arrayOf<Drawable>(shadowDrawable, originalBackground))
        // Inset is the shadow radius on each side, for example 6 on the left.
        layerDrawable.setLayerInset(
            1,
            shadowRadius.toInt(),
            shadowRadius.toInt(),
            shadowRadius.toInt(),
            shadowRadius.toInt()
        )
        layerDrawable
    } else {
        shadowDrawable
    }

    background = newBackground
    // Example: a radius of 6 and a left padding of 10 give 16. The radius is truncated, so 6.7
    // adds only 6, matching the layer inset.
    setPadding(
        shadowRadius.toInt() + originalPadding.left,
        shadowRadius.toInt() + originalPadding.top,
        shadowRadius.toInt() + originalPadding.right,
        shadowRadius.toInt() + originalPadding.bottom
    )
}
