package com.aliyun.tongyi.kit.utils

import android.content.Context
import com.aliyun.tongyi.kit.extension.dp2px

/** dp to whole px at the context's display density. */
fun Context.dpToPx(dp: Number): Int = dp2px(this, dp.toFloat())

/** dp to px at the context's display density, unrounded (for radii). */
@JvmName("dpToPxFloat")
fun dpToPx(context: Context, dp: Number): Float = dp.toFloat() * context.resources.displayMetrics.density
