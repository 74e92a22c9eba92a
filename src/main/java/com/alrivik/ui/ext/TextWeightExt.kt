@file:JvmName("TextWeightExt")

package com.alrivik.ui.ext

import android.graphics.Typeface
import android.os.Build
import android.widget.TextView

/**
 * Gives the text view's font the weight (100..900; 400 is regular, 700 bold). Before Android 9 a
 * weight of 600 or more is drawn bold and a lighter one regular.
 */
fun applyTextWeight(textView: TextView, weight: Int) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        textView.typeface = Typeface.create(textView.typeface ?: Typeface.DEFAULT, weight.coerceIn(1, 1000), false)
    } else {
        textView.typeface = if (weight >= 600) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
    }
}

/** Gives this text view's font the weight, as [applyTextWeight]. */
fun TextView.setTextWeight(weight: Int) = applyTextWeight(this, weight)

/** The text view's font takes the weight (applyTextWeight). */
fun TextView.setFontWeight(weight: Int) = applyTextWeight(this, weight)
