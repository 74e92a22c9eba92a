/*
 * Extension helpers that convert between dp, sp and px, scale sizes to the screen width, read a
 * view's rectangle on screen and the real screen height, and attach a debounced click listener.
 * The Number properties use the application's display metrics from AppContext. The View and
 * Context functions use their own resources instead.
 */
package com.aliyun.tongyi.extension

import android.app.Activity
import android.content.Context
import android.graphics.RectF
import android.os.Build
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View

import com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect
import com.alibaba.wireless.security.aopsdk.replace.android.view.Display
import com.alibaba.wireless.security.aopsdk.replace.android.view.WindowMetrics
import com.aliyun.tongyi.kit.AppContext
import com.aliyun.tongyi.utils.ScreenUtils
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.uikit.extension.DebounceClickListener

fun View.dp2px(dpValue: Float): Int {
    val scale = resources.displayMetrics.density
    // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 +
    // 0.5 = 28px.
    return (dpValue * scale + 0.5f).toInt()
}

fun Context.dp2px(dpValue: Float): Int {
    val scale = resources.displayMetrics.density
    return (dpValue * scale + 0.5f).toInt()
}

/**
 * Rounded with Math.round using the application's metrics, not those of a particular view or
 * activity.
 */
val Number.dp:Int get() = Math.round(TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP,
    this.toFloat(),
    AppContext.get().getResources().getDisplayMetrics()
))

/** The same as [dp]: the value in dp as whole px, by the application's display metrics. */
@JvmName("dpOf")
fun getDp(value: Number): Int = value.dp

/** The same as [getDp], called on the value. */
@JvmName("numberGetDp")
fun Number.getDp(): Int = this.dp

/**
 * Works like dp, except that COMPLEX_UNIT_SP also applies the user's font scale.
 */
val Number.sp: Int get() = Math.round(TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_SP,
    this.toFloat(),
    AppContext.get().getResources().getDisplayMetrics()
))

val Number.fitScreen: Float
    get() {
        //根据当前尺寸和宽度的比值适配缩放值
        val screenWid = ScreenUtils.getScreenWidth(AppContext.get())
        val pxDp375 = 375f
        var sizePer375 = UiKitUtils.px2dp(AppContext.get(), screenWid)
        if (sizePer375 > 430)
            sizePer375 = 430
        // The width from UiKitUtils.px2dp is capped at 430 and the scale is floored at 1. A width
        // of 392 gives 392/375 ≈ 1.045, so 14 becomes about 14.63. A width of 360 gives a scale of
        // 1, and any width from 430 up gives about 1.147.
        val scale = (sizePer375 / pxDp375).coerceAtLeast(1f)
        return this.toFloat() * scale
    }

fun Context.px2dp(pxValue: Float): Int {
    val scale = resources.displayMetrics.density
    return (pxValue / scale + 0.5f).toInt()
}

fun View.px2dp(pxValue: Float): Int {
    val scale = resources.displayMetrics.density
    return (pxValue / scale + 0.5f).toInt()
}

/**
 * 获取屏幕坐标区域
 */
fun View.getLocationOnScreenRectF(): RectF {
    val location = IntArray(2)
    this.getLocationOnScreen(location)
    val x = location[0].toFloat()
    val y = location[1].toFloat()

    // Uses the laid-out width and height, so before layout the rectangle collapses to a point at
    // the view's position.
    return RectF(
        x, y, x + width, y + height
    )
}

/**
 * 获取真实屏幕高度（传参activity）
 */
@Suppress("DEPRECATION")
fun Activity.getRealScreenH(): Int {
    var screenHeight: Int = 0

    // From Android R on, the height comes from the current window's bounds. Older versions read
    // the real metrics of the default display, which are not reduced by system decorations.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val windowMetrics = windowManager.currentWindowMetrics
        val bounds = WindowMetrics.getBounds(windowMetrics)
        screenHeight = Rect.height(bounds)
    } else {
        val dm = DisplayMetrics()
        Display.getRealMetrics(windowManager.defaultDisplay, dm)
        screenHeight = com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getheightPixels(dm)
    }

    return screenHeight
}

fun View?.onDebounceClick(onClick: (v: View) -> Unit) {
    // A null receiver does nothing. Otherwise the debounced listener replaces any click listener
    // already set on the view.
    if (this == null) {
        return
    }
    this.setOnClickListener(DebounceClickListener(onClick = onClick))
}
