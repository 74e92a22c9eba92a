/*
 * Festival variant of the search shadow: each theme change reloads its image, and it shows only in
 * the default, non-translucent theme.
 */
package com.alrivik.feature.homepage.widget

import android.content.Context
import com.alrivik.ui.resource.ResHelper

class HomeFestivalSearchShadow constructor(context: Context) : AbsHomeSearchShadow(context) {

    override fun onThemeChanged() {
        background = ResHelper.getDrawable("home_search_festival_shadow.png")
        visibility = if (ResHelper.isDefaultTheme() && !ResHelper.isTranslucentTheme()) VISIBLE else GONE
    }
}
