/*
 * Keeps a registry of MiniSeriesRecStatApi instances and routes a finished-play event to the
 * newest one holding a matching event.
 */
package com.alrivik.feature.solvirex.stat

import java.util.HashMap

object MiniSeriesRecStatHelper {

    private val apis = mutableListOf<MiniSeriesRecStatApi>()

    fun createApi(): MiniSeriesRecStatApi {
        MiniSeriesRecStatApi().also { apis.add(it) }.also { return it }
    }

    // The most recently created api holding a matching event handles it.
    fun finishMatchingEvent(data: HashMap<String, String>) {
        if (apis.isEmpty()) return
        val api = run {
            // If no instance matches, the bare return below exits without finishing anything.
            for (api in apis.asReversed()) {
                if (api.findEvent(data) != null) return@run api else continue
            }
            return
        }
        api.finishEvent(data)
    }

    fun removeApi(api: MiniSeriesRecStatApi) {
        apis.remove(api)
    }
}
