package com.alrivik.feature.mellazo2.tools.func

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import com.alrivik.ui.resource.ResHelper

/** The theme's colour of that name. */
fun themeColor(name: String): Int = ResHelper.getColor(name)

/** The theme's drawable of this name, or a plain one of the given colour where the theme has none. */
fun String.loadDrawable(fallbackColor: Int): Drawable =
    ResHelper.getDrawable(this) ?: ColorDrawable(fallbackColor)

/** The theme's icon of this name tinted with the theme's colour named colorName. */
fun String.loadIconDrawable(colorName: String): Drawable? = ResHelper.getTintedDrawable(this, colorName)

/** The loadable address of a material's link, which the panels pass on URL-encoded. */
fun String.toCdnUrl(): String = UrlFuncKt.decodeUrl(this) ?: this
