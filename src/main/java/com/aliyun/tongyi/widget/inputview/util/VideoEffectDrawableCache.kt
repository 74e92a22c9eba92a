/*
 * Process-wide Drawable map by string key: putting overwrites an existing key, and unknown keys
 * return null.
 */
package com.aliyun.tongyi.widget.inputview.util

import android.graphics.drawable.Drawable

object VideoEffectDrawableCache {
    private val cache = mutableMapOf<String, Drawable>()

    fun getDrawable(key: String): Drawable? {
        return cache[key]
    }

    fun putDrawable(key: String, drawable: Drawable) {
        cache[key] = drawable
    }
}
