package com.aliyun.tongyi.kit.extension

import android.content.Context
import android.graphics.Rect
import android.util.TypedValue
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import com.aliyun.tongyi.kit.AppContext

/**
 * dp to px at the context's display density, rounded to the nearest pixel.
 */
fun dp2px(context: Context, dpValue: Float): Int {
    return (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
}

// Both forms are called from Kotlin; the JVM name keeps them apart in the file's class.
@JvmName("contextDp2px")
fun Context.dp2px(dpValue: Float): Int = dp2px(this, dpValue)

/** Runs onClick when the view is clicked. */
fun View.setOnClick(onClick: (View) -> Unit) {
    setOnClickListener { onClick(it) }
}

/** dp to px at the context's display density, rounded to the nearest pixel. */
fun Context.dpToPx(dp: Number): Int = dp2px(this, dp.toFloat())

/** The same, at the view's context. */
fun View.dpToPx(dp: Number): Int = context.dpToPx(dp)

/** Runs action when the view is clicked. */
fun onClick(view: View, action: () -> Unit) {
    view.setOnClickListener { action() }
}

/** The value in dp as whole px, by the application's display metrics. */
@JvmName("numberGetDp")
fun Number.getDp(): Int = Math.round(
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), AppContext.get().resources.displayMetrics)
)

/** The same as [getDp], the value passed in. */
@JvmName("dpOf")
fun getDp(value: Number): Int = value.getDp()

/** Widens the view's touch area by dp on each side, through its parent's touch delegate. */
fun View.expandTouch(dp: Float) {
    val parent = parent as View
    // Posted so the hit rect is read after layout.
    parent.post {
        val bounds = Rect()
        getHitRect(bounds)
        val extraPx = context.dpToPx(dp)
        bounds.inset(-extraPx, -extraPx)
        parent.touchDelegate = TouchDelegate(bounds, this)
    }
}

/** Sets the view's bottom margin, in px; views whose layout params carry no margins are left as they are. */
fun View.bottomMargin(px: Int) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.bottomMargin = px
    layoutParams = params
}

/** Sets the view's bottom padding, in px, keeping the other three. */
fun View.bottomPadding(px: Int) {
    setPadding(paddingLeft, paddingTop, paddingRight, px)
}

/** Hides the view and takes it out of the layout. */
fun View.gone() {
    visibility = View.GONE
}

/** Shows the view. */
fun View.visible() {
    visibility = View.VISIBLE
}

/** The entry name of the view's id (e.g. "btn_send"), or "" when it has none in the resources. */
fun View.getResourceName(): String {
    if (id == View.NO_ID) return ""
    return try {
        resources.getResourceEntryName(id)
    } catch (e: android.content.res.Resources.NotFoundException) {
        ""
    }
}
