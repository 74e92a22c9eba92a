package com.alrivik.feature.mellazo2.tools.func

import com.alrivik.ui.resource.ResHelper

/** dp in pixels, as a float. */
fun dpToPx(dp: Float): Float = ResHelper.dpToPxF(dp)

/** This many dp in whole pixels. */
fun Int.intToPx(): Int = ResHelper.dpToPxI(this)

fun Float.floatToPx(): Int = ResHelper.dpToPxI(this)

fun Int.intDpToPx(): Int = ResHelper.dpToPxI(this)

fun Float.floatDpToPx(): Int = ResHelper.dpToPxI(this)

/** This many dp in whole pixels. */
val Float.dp: Int
    get() = ResHelper.dpToPxI(this)

val Int.dpInt: Int
    get() = ResHelper.dpToPxI(this)

@JvmName("intDpToPxValue")
fun dpToPx(dp: Int): Int = ResHelper.dpToPxI(dp)

fun Int.dpToPx(): Int = ResHelper.dpToPxI(this)

/** This many dp in whole pixels. */
val Int.dp: Int
    get() = ResHelper.dpToPxI(this)

/** This many dp in pixels, as a float. */
val Int.dpFloat: Float
    get() = ResHelper.dpToPxF(this.toFloat())
