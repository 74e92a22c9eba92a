/*
 * Returns the first child of a FrameLayout whose visibility is VISIBLE, scanning in index order,
 * or null when none is visible.
 */
package com.alrivik.feature.navigation.more.utils

import android.view.View
import android.widget.FrameLayout

object NaviMoreViewUtil {

    fun findFirstVisibleChild(frameLayout: FrameLayout): View? {
        for (i in 0 until frameLayout.childCount) {
            val view = frameLayout.getChildAt(i)!!
            if (view.visibility == View.VISIBLE) {
                return view
            }
        }
        return null
    }
}
