/*
 * Scrolls items in a horizontal list so that the target item lines up with the list's start edge.
 */
package com.alrivik.feature.searchpage.searchbar

import android.content.Context

import androidx.recyclerview.widget.LinearSmoothScroller

class InitFileListScroller(context: Context) : LinearSmoothScroller(context) {
    override fun getHorizontalSnapPreference() = SNAP_TO_START
}
