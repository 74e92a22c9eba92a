/*
 * Base home search shadow view that runs the subclass's theme logic once, during construction.
 */
package com.alrivik.feature.homepage.widget

import android.content.Context
import android.widget.FrameLayout

abstract class AbsHomeSearchShadow(context: Context) : FrameLayout(
    context
) {
    init {
        onThemeChanged()
    }

    abstract fun onThemeChanged()
}
