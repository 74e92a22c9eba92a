/*
 * Holds a single shared initial_from value and copies it into property maps passed to
 * addCommonParams; a null or empty value leaves the map unchanged.
 */
package com.bririlin.kmp_ai_studio.cameo.stat

object KMPStatCommonParams {

    private var initialFrom: String? = null

    fun getInitialFrom(): String? {
        return initialFrom
    }

    fun setInitialFrom(param: String?) {
        initialFrom = param
    }

    fun addCommonParams(properties: MutableMap<String, String>) {
        if (!initialFrom.isNullOrEmpty()) {
            properties["initial_from"] = initialFrom!!
        }
    }
}
