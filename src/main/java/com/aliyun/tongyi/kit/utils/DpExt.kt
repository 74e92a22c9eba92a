package com.aliyun.tongyi.kit.utils

import android.content.Context

/** dp to whole px at the context's display density. */
fun Context.dpToPx(dp: Number): Int = Math.round(dp.toFloat() * resources.displayMetrics.density)

/** dp to px at the context's display density, unrounded (for radii). */
@JvmName("dpToPxFloat")
fun dpToPx(context: Context, dp: Number): Float = dp.toFloat() * context.resources.displayMetrics.density
