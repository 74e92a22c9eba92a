/*
 * Extensions for View, Context, Activity and Number that convert between dp, sp and px, read
 * screen geometry, widen touch areas, debounce clicks, toggle or fade visibility and edit margins.
 * The Number conversions use AppContext's display metrics, while the View and Context variants use
 * their own resources.
 */
@file:JvmName("ViewExtensionKt")

package com.aliyun.tongyi.uikit.extension

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup

import com.aliyun.tongyi.kit.AppContext
import com.aliyun.tongyi.kit.utils.ScreenUtils
import com.aliyun.tongyi.kit.utils.UiKitUtils

fun View.dp2px(dpValue: Float): Int {
    val scale: Float = resources.displayMetrics.density
    // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 +
    // 0.5, which becomes 28.
    return (dpValue * scale + 0.5f).toInt()
}

fun Context.dp2px(dpValue: Float): Int {
    val scale: Float = resources.displayMetrics.density
    return (dpValue * scale + 0.5f).toInt()
}

/**
 * dp值转px值的扩展函数
 */
val Number.dp: Int get() = Math.round(this.dpFloat)

val Number.dpFloat: Float get() = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP,
    this.toFloat(),
    AppContext.get().resources.displayMetrics
)

/**
 * sp值转px值的扩展函数
 */
val Number.sp: Int get() = Math.round(TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_SP,
    this.toFloat(),
    AppContext.get().resources.displayMetrics
))


/**
 * 以375dp为基准适配屏幕宽度
 */
val Number.fitScreen: Float get() {
    // Screen width in dp, capped at 430 so very wide screens stop scaling.
    val dp = UiKitUtils.px2dp(AppContext.get(), ScreenUtils.getScreenWidth(AppContext.get())).coerceAtMost(430)
    // The scale never drops below 1. On a 412dp screen, 16 becomes 16 × 412/375 ≈ 17.58. On a
    // 360dp screen it stays 16. On a 480dp screen the cap gives 16 × 430/375 ≈ 18.35.
    val scale = (dp/375f).coerceAtLeast(1f)
    return this.toFloat() * scale
}


fun View.px2dp(pxValue: Float): Int {
    val scale: Float = resources.displayMetrics.density
    return (pxValue / scale + 0.5f).toInt()
}

fun Context.px2dp(pxValue: Float): Int {
    val scale: Float = resources.displayMetrics.density
    return (pxValue / scale + 0.5f).toInt()
}

fun View.getLocationOnScreenRectF(): RectF {
    val locationOnScreen = intArrayOf(0, 0)
    getLocationOnScreen(locationOnScreen)
    val x = locationOnScreen[0].toFloat()
    val y = locationOnScreen[1].toFloat()
    return RectF(x, y, x + width, y + height)
}

fun Activity.getRealScreenH(): Int {
    var realScreenH = 0
    // From API 30 the current window's bounds are used. Earlier versions read the display's real
    // metrics, which are not reduced by system decorations.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val windowBounds = getWindowManager().currentWindowMetrics.bounds
        realScreenH =  windowBounds.height()
    } else {
        val realMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getRealMetrics(realMetrics)
        realScreenH = realMetrics.heightPixels
    }
    return realScreenH
}

fun View.expandTouch(dp: Float) {
    // The cast fails for a detached view or a window's root view, because their parent is not a
    // View.
    val parent = parent as View
    // Posted so the hit rect is read after the pending layout pass has given the view its bounds.
    parent.post {
        val bounds = Rect()
        getHitRect(bounds)
        val extraPx = context.dp2px(dp)

        bounds.top -= extraPx
        bounds.bottom += extraPx
        bounds.left -= extraPx
        bounds.right += extraPx

        // A parent holds one touchDelegate, so this replaces any delegate set earlier, for example
        // by calling this on a sibling.
        parent.touchDelegate = TouchDelegate(bounds, this)
    }
}

/**
 * 防抖点击扩展函数
 */
fun View?.onDebounceClick(onClick: (View) -> Unit) {
    if (this == null) return
    setOnClickListener(DebounceClickListener(onClick = onClick))
}

fun View?.gone() {
    this?.visibility = View.GONE
}

fun View?.visible() {
    this?.visibility = View.VISIBLE
}

fun View?.inVisible() {
    this?.visibility = View.INVISIBLE
}


/**
 * 渐变显示View
 * @param duration 动画时长（默认250ms）
 * @param endAction 动画结束回调
 */
fun View.fadeShow(duration: Long = 250, endAction: Runnable? = null) {
    // Starts fully transparent so the fade runs from 0 even if the view was already showing.
    alpha = 0f
    visibility = View.VISIBLE

    animate()
        .alpha(1f)
        .setDuration(duration)
        .withEndAction { endAction?.run() }
        .start()
}

/**
 * 渐变隐藏View
 * @param duration 动画时长（默认250ms）
 * @param endAction 动画结束回调
 */
fun View.fadeHide(duration: Long = 250, endAction: Runnable? = null) {

    animate()
        .alpha(0f)
        .setDuration(duration)
        .withEndAction {
            visibility = View.GONE
            alpha = 1f // 重置透明度以便复用
            endAction?.run()
        }
        .start()
}


/**
 * 更新 View 的 margin，单位为 px
 *
 * @param left   左 margin，不更新则传负数
 * @param top    上 margin，不更新则传负数
 * @param right  右 margin，不更新则传负数
 * @param bottom 下 margin，不更新则传负数
 */
fun View.updateMargin(
    left: Int = -1,
    top: Int = -1,
    right:Int = -1,
    bottom: Int = -1
) {
    val layoutParams = this.layoutParams
    // Views whose params carry no margins are left unchanged.
    if (layoutParams !is ViewGroup.MarginLayoutParams) return

    if (left >= 0) layoutParams.leftMargin = left
    if (top >= 0) layoutParams.topMargin = top
    if (right >= 0) layoutParams.rightMargin = right
    if (bottom >= 0) layoutParams.bottomMargin = bottom

    // Reassigning the params makes the view request a new layout so the new margins take effect.
    this.layoutParams = layoutParams
}
