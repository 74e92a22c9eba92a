/*
 * Holds the home page's views together as one value, with generated equality and copy.
 */
package com.alrivik.chat_native.transition

import android.view.View

/**
 * Every view except container is nullable, so each one may be absent.
 */
data class HomePageViewData(
    val container: View,
    val wallpaper: View?,
    val wallpaperMask: View?,
    val logo: View?,
    val searchBar: View?,
    val searchBarShadow: View?,
    val searchBarBg: View?,
    val navigation: View?,
    val dualModeIndicator: View?,
    val aiAgentPanel: View?,
    val toolbar: View?
)
