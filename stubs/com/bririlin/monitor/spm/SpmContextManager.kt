// Stand-in for the browser's monitoring SDK (com.bririlin.monitor.spm): the clicks recorded per
// view, kept for the sampling of the view's later events (nothing is reported).
package com.bririlin.monitor.spm

import android.view.View
import java.util.WeakHashMap

object SpmContextManager {
    private val clicks = WeakHashMap<View, MutableMap<String, Boolean>>()

    @JvmStatic
    fun recordClick(view: View, key: Any, value: Boolean) {
        synchronized(clicks) {
            clicks.getOrPut(view) { HashMap() }[key.toString()] = value
        }
    }
}
