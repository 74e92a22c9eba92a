/*
 * Sends three kinds of events through StatAgent.onEvent, all with id 19999 and null for the other
 * optional arguments, so they differ only in event name and in the string map passed.
 */
package com.alrivik.brivanix.alinnkit.image

import com.alrivik.business.stat.StatAgent

object WalleStatHelper {

    fun reportCosts(stats: Map<String, String>) {
        StatAgent.onEvent(null, 19999, "walle_algo_costs", null, null, null, stats)
    }

    fun reportStatus(isError: Boolean, entry: String) {
        val map = mutableMapOf<String, String>().apply {
            // errorCode here holds "true" or "false", unlike the numeric code in reportResult.
            put("errorCode", isError.toString())
            put("entry", entry)
        }

        StatAgent.onEvent(null, 19999, "walle_algo_status", null, null, null, map)
    }

    fun reportResult(module: String, errorCode: Int) {
        val map = mutableMapOf<String, String>().apply {
            put("errorCode", errorCode.toString())
            put("module", module)
        }

        StatAgent.onEvent(null, 19999, "walle_algo_result", null, null, null, map)
    }
}
