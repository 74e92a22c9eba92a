package com.alrivik.feature.mellazo2.tools.func

import com.alrivik.ui.resource.ResHelper

/** dp in pixels, as a float. */
fun dpToPx(dp: Float): Float = ResHelper.dpToPxF(dp)

/** This many dp in whole pixels. */
fun Int.intToPx(): Int = ResHelper.dpToPxI(this)

fun Float.floatToPx(): Int = ResHelper.dpToPxI(this)
