package com.alrivik.feature.mellazo2.tools

import android.net.Uri

/**
 * Helpers of the AI picture and video panels.
 */
object MellaZoUtil {
    private const val MAKE_SAME_MODULE = "make_same"

    /**
     * Whether a template's link opens the "做同款" page (a deep link whose qk_module is
     * "make_same"), which the panel takes in place; other links open elsewhere.
     */
    @JvmStatic
    fun isMakeSameLink(link: String?): Boolean {
        if (link.isNullOrEmpty()) return false
        return try {
            MAKE_SAME_MODULE == Uri.parse(link).getQueryParameter("qk_module")
        } catch (e: Exception) {
            false
        }
    }
}
