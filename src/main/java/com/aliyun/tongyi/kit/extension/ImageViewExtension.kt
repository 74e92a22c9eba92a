/*
 * Tints an ImageView with one colour from a resource, resolved through the view's context and used
 * for every state.
 */
package com.aliyun.tongyi.kit.extension

import android.content.res.ColorStateList
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * Tints the image with a colour resource.
 */
fun ImageView.setTintColorRes(@ColorRes colorRes: Int) {
    imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, colorRes))
}
