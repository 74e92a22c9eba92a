package com.seltarel.utils.kotlinext

import android.content.res.Resources
import kotlin.math.roundToInt

/** This many dp in pixels on the device's screen (rounded; a negative size stays negative). */
fun Int.dpToPx(): Int = (this * Resources.getSystem().displayMetrics.density).roundToInt()

/** This many dp in pixels, as [dpToPx]. */
val Int.dp: Int
    get() = dpToPx()
