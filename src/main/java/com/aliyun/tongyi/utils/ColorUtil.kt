/*
 * Reads a page background color from a URL query parameter and caches resolved color resources.
 * The cache is a thread-safe map keyed by resource id. getColor fills it lazily, and values stay
 * until clearCachedColors empties the map.
 */
package com.aliyun.tongyi.utils

import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import java.util.concurrent.ConcurrentHashMap

object ColorUtil {

    private val sColors: MutableMap<Int, Int> = ConcurrentHashMap()

    @JvmStatic
    fun getPageBgColorFromUrl(url: String?): Int {
        // Returns 0 for an empty url, a missing or empty parameter, or a value parseColor rejects.
        // The '#' must be percent-encoded: "?presetBgColor=%23ff0000" gives "#ff0000", while a raw
        // '#' starts the fragment.
        var color = 0
        if (TextUtils.isEmpty(url)) {
            return color
        }

        val uri = Uri.parse(url)
        val queryParameterNames = uri.queryParameterNames
        if (queryParameterNames.contains("presetBgColor")) {
            val bgColor = uri.getQueryParameter("presetBgColor")
            if (!TextUtils.isEmpty(bgColor)) {
                try {
                    // #Hex, like red #ff0000
                    color = Color.parseColor(bgColor)
                } catch (iae: IllegalArgumentException) {
                    // silent here, just skip the error use default color 0 instead
                }
            }
        }
        return color
    }

    fun clearCachedColors() {
        sColors.clear()
    }

    fun getColor(colorRes: Int): Int {
        if (!isFeatureOpen()) {
            return ContextUtil.getColor(colorRes)
        }
        var color = sColors[colorRes]
        if (color != null) {
            return color
        }
        // A failed lookup returns 0 from ContextUtil, and that 0 is cached too.
        color = ContextUtil.getColor(colorRes)
        sColors[colorRes] = color
        return color
    }

    /**
     * This returns true, so getColor always goes through the cache.
     */
    private fun isFeatureOpen(): Boolean {
        return true
    }
}
