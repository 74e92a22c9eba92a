package com.bririlin.kmp.base.stat

/** The parameters of a stat event, filled by the event's block (put) and read by build. */
class OpMap {
    private val params = LinkedHashMap<String, String>()

    fun put(key: String, value: String?) {
        if (value != null) params[key] = value
    }

    fun build(): Map<String, String> = LinkedHashMap(params)
}
