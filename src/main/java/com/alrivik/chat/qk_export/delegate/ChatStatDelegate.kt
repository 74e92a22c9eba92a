package com.alrivik.chat.qk_export.delegate

import com.alrivik.business.stat.StatAgent
import com.alrivik.business.stat.ut.UtControlEvent

/** The chat's way to its host's stats: an exposure goes to the browser's StatAgent. */
object ChatStatDelegate {

    class StatService {
        fun utStatExposure(event: UtControlEvent, params: Map<String, String>) {
            StatAgent.exposure(event, params)
        }
    }

    private val service = StatService()

    @JvmStatic
    fun getDelegate(): StatService = service
}
