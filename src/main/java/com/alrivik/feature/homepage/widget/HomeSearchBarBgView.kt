/*
 * A plain view whose only behavior is replacing its rounded-rect background, built from the
 * property's positionX and height.
 */
package com.alrivik.feature.homepage.widget

import android.content.Context
import android.view.View
import com.alrivik.ui.ViewProperty
import com.alrivik.ui.resource.ResHelper

class HomeSearchBarBgView(context: Context) : View(context) {

    fun onThemeChanged(property: ViewProperty) {
        background = ResHelper.createRoundRectDrawable(property.positionX, property.height)
    }
}
