/*
 * Two Activity extensions that use reflection on framework internals and do nothing on Android Q
 * or later, where both return false. One asks the hidden ActivityInfo.isTranslucentOrFloating
 * about the window style attributes. The other resets the activity's recorded screen orientation
 * to unspecified. Both log any exception and fall back to a default result.
 */
package com.aliyun.tongyi.uikit.extension

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.os.Build
import com.aliyun.tongyi.kit.utils.TLogger

@SuppressLint("PrivateApi")
fun Activity.isTranslucentOrFloating(): Boolean {
    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        return false
    }
    // Fallback when reflection fails: true only on Android O, false on every other version below
    // Q.
    var result = android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.O
    try {
        val style = Class.forName("com.android.internal.R\$styleable").getField("Window").get(null)
        if (style is IntArray) {
            val ta = this.obtainStyledAttributes(style)
            try {
                ActivityInfo::class.java.getMethod("isTranslucentOrFloating", TypedArray::class.java).run {
                    isAccessible = true
                    result = invoke(null, ta) as Boolean
                    isAccessible = false
                }
            } finally {
                // Recycles the TypedArray even when the reflective call throws.
                ta.recycle()
            }
        }
    } catch (e: Exception) {
        TLogger.error("[BaseActivity]isTranslucentOrFloating exception", e.message ?: "")
    }
    return result
}

@SuppressLint("DiscouragedPrivateApi")
fun Activity.fixOrientation(): Boolean {
    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        return false
    }
    try {
        val field = Activity::class.java.getDeclaredField("mActivityInfo")
        field.isAccessible = true
        (field.get(this) as? ActivityInfo)?.screenOrientation =
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        field.isAccessible = false
        // True once the field was read, even if its value was null or not an ActivityInfo and
        // nothing was changed.
        return true
    } catch (e: Exception) {
        TLogger.error("[BaseActivity]fixOrientation exception", e.message ?: "")
    }
    return false
}
