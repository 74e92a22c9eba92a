/*
 * Pairs a widget with a mutable flag recording whether its icon loaded.
 */
package com.alrivik.feature.navigation.evo

import com.alrivik.feature.navigation.view.WidgetInfo

data class FidData(
    val widgetInfo: WidgetInfo,
    var success: Boolean,
)
