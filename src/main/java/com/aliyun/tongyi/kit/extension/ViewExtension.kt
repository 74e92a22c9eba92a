package com.aliyun.tongyi.kit.extension

import android.content.Context
import android.view.View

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
