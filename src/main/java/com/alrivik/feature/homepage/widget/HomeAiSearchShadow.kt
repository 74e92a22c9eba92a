/*
 * Day-theme-only search shadow: the drawable is reset on each theme change, but visibility is
 * recomputed only when the theme type changes.
 */
package com.alrivik.feature.homepage.widget

import android.content.Context
import com.alrivik.ui.resource.ResHelper

class HomeAiSearchShadow(context: Context) : AbsHomeSearchShadow(context) {
    /**
     * This initializer runs after the superclass init has already called onThemeChanged, so the
     * value is -1 again once construction ends.
     */
    private var themeType = -1
    override fun onThemeChanged() {
        setBackground(ResHelper.getDrawable("home_search_shadow.png"))
        if (themeType != ResHelper.getThemeType()) {
            themeType = ResHelper.getThemeType()
            setVisibility(
                if (ResHelper.isDayTheme() && !ResHelper.isWallpaperTheme()) VISIBLE else GONE
            )
        }
    }
}
